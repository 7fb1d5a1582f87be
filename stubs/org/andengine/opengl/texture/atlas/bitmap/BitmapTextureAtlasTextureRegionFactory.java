package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: reads the bounds of an asset
 * image under the static base path and makes a region of that size. A missing asset throws.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /**
     * The atlas and position are ignored; AndEngine's version also puts the image into the atlas
     * at that position, which never happens here.
     */
    public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
            final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        return new TextureRegion(bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
            final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY,
            final int pTileColumns, final int pTileRows) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options decodeBounds(final Context pContext, final String pAssetPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot read asset " + sAssetBasePath + pAssetPath, e);
        }
        return options;
    }
}
