package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener. The stand-ins load no ad, so it is never told of one.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
