package com.renberen.bcastleswar.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
