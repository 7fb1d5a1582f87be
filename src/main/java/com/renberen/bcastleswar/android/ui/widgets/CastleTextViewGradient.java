package com.renberen.bcastleswar.android.ui.widgets;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.renberen.bcastleswar.android.R;

/**
 * CastleTextView whose text is filled with a vertical gradient from red_light at the top to
 * red_dark at the bottom. The gradient follows the view's height.
 */
public class CastleTextViewGradient extends CastleTextView {
    public CastleTextViewGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(new LinearGradient(0, 0, 0, h, getResources().getColor(R.color.red_light),
                getResources().getColor(R.color.red_dark), Shader.TileMode.CLAMP));
    }
}
