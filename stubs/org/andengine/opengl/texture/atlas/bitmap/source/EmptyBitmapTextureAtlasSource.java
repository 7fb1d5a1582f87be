/*
 * Stores only the size; AndEngine's class also creates a blank bitmap.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's EmptyBitmapTextureAtlasSource: a blank bitmap of a given size.
 */
public class EmptyBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final int mTextureWidth;
    private final int mTextureHeight;

    public EmptyBitmapTextureAtlasSource(final int pTextureWidth, final int pTextureHeight) {
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
    }

    @Override
    public int getTextureWidth() {
        return mTextureWidth;
    }

    @Override
    public int getTextureHeight() {
        return mTextureHeight;
    }
}
