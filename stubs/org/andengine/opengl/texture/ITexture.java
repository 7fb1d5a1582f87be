package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's ITexture: a texture that regions, fonts and sprite groups refer to.
 */
public interface ITexture {
}
