package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;

/**
 * Stand-in for AndEngine's LinearGradientFillBitmapTextureAtlasSourceDecorator: a source of the
 * decorated source's size that a renderer would fill with a gradient. Nothing is drawn.
 */
public class LinearGradientFillBitmapTextureAtlasSourceDecorator implements IBitmapTextureAtlasSource {
    private final IBitmapTextureAtlasSource mBitmapTextureAtlasSource;

    /**
     * Shape, colours and direction are dropped; AndEngine's decorator paints the gradient over the
     * source's bitmap when it loads.
     */
    public LinearGradientFillBitmapTextureAtlasSourceDecorator(final IBitmapTextureAtlasSource pBitmapTextureAtlasSource,
            final RectangleBitmapTextureAtlasSourceDecoratorShape pShape, final int pFromColor, final int pToColor,
            final LinearGradientDirection pLinearGradientDirection) {
        mBitmapTextureAtlasSource = pBitmapTextureAtlasSource;
    }

    @Override
    public int getTextureWidth() {
        return mBitmapTextureAtlasSource.getTextureWidth();
    }

    @Override
    public int getTextureHeight() {
        return mBitmapTextureAtlasSource.getTextureHeight();
    }

    public enum LinearGradientDirection {
        BOTTOM_TO_TOP
    }
}
