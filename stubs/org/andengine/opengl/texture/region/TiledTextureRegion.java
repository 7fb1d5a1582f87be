package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TiledTextureRegion: an image split into columns x rows tiles. Its own
 * size is that of one tile, as every tile has.
 */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
        super(pWidth / pTileColumns, pHeight / pTileRows);
    }

    @Override
    public float getWidth(final int pTileIndex) {
        return getWidth();
    }

    @Override
    public float getHeight(final int pTileIndex) {
        return getHeight();
    }
}
