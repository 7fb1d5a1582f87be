package org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape;

/**
 * Stand-in for AndEngine's RectangleBitmapTextureAtlasSourceDecoratorShape: the shape a decorator
 * would paint, the whole bitmap.
 */
public class RectangleBitmapTextureAtlasSourceDecoratorShape {
}
