/*
 * A TextView that, from each of its three constructors, sets its typeface to the font loaded from
 * the asset fonts/derby.ttf, so text gets this lettering whether the view is built in code or from
 * a layout.
 */
package com.renberen.bcastleswar.android.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CastleTextView extends TextView {
    public CastleTextView(Context context) {
        super(context);
        initTypeFace();
    }

    public CastleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFace();
    }

    public CastleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeFace();
    }

    private void initTypeFace() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/derby.ttf"));
    }
}
