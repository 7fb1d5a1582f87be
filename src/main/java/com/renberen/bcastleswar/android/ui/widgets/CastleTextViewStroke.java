package com.renberen.bcastleswar.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renberen.bcastleswar.android.R;

/**
 * CastleTextView that draws only the outline of its text, in the board colour. The line width is
 * a tenth of the text size, so it follows later setTextSize calls.
 */
public class CastleTextViewStroke extends CastleTextView {
    public CastleTextViewStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.board));
        getPaint().setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setStrokeWidth(getTextSize() / 10);
        super.onDraw(canvas);
    }
}
