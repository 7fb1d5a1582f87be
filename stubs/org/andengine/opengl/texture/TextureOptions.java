package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions: the texture filters a renderer would use.
 */
public enum TextureOptions {
    NEAREST, BILINEAR
}
