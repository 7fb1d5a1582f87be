package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager: nothing is drawn, so no texture is uploaded.
 */
public class TextureManager {
}
