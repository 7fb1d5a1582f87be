package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd: it loads nothing, so its listener is never told of an ad
 * and it shows nothing.
 */
public class InterstitialAd {
    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void loadAd(final AdRequest adRequest) {
    }

    public void setAdListener(final AdListener adListener) {
    }

    public void show() {
    }
}
