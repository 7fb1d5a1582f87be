package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas: regions are placed in it, and loading it would
 * upload them to the GPU. Nothing is drawn, so load and clear have nothing to do.
 */
public class BitmapTextureAtlas implements ITexture {
    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
        this(pTextureManager, pWidth, pHeight, TextureOptions.NEAREST);
    }

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
                              final TextureOptions pTextureOptions) {
    }

    public void load() {
    }

    public void clearTextureAtlasSources() {
    }
}
