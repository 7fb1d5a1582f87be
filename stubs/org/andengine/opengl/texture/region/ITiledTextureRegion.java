package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITiledTextureRegion: a region cut into tiles of equal size.
 */
public interface ITiledTextureRegion extends ITextureRegion {
    float getWidth(int pTileIndex);

    float getHeight(int pTileIndex);
}
