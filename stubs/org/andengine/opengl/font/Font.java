package org.andengine.opengl.font;

import android.graphics.Typeface;

/**
 * Stand-in for AndEngine's Font: the typeface its texts are set in. Loading would render its
 * glyphs into a texture, and nothing is drawn.
 */
public class Font {
    private final Typeface mTypeface;

    public Font(final Typeface pTypeface) {
        mTypeface = pTypeface;
    }

    public void load() {
    }
}
