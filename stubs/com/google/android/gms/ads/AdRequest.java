package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: a request that the ad stand-ins never send.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
