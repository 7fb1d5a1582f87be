package com.renberen.bcastleswar.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for the game's buttons and icons in layouts.
 */
public class CastleImageView extends ImageView {
    public CastleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
