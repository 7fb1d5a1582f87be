package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource: a bitmap of a given size to place in an
 * atlas.
 */
public interface IBitmapTextureAtlasSource {
    int getTextureWidth();

    int getTextureHeight();
}
