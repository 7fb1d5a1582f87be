package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager: nothing is drawn, so no font texture is managed.
 */
public class FontManager {
}
