package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Stand-in for AndEngine's TextureRegionFactory: a region the size of the source placed in an
 * atlas.
 */
public final class TextureRegionFactory {
    private TextureRegionFactory() {
    }

    public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas,
            final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTexturePositionX,
            final int pTexturePositionY) {
        return new TextureRegion(pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
    }
}
