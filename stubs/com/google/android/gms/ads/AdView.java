package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AdMob's AdView: an empty view in the layout that loads no banner.
 */
public class AdView extends View {
    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final AdRequest adRequest) {
    }
}
