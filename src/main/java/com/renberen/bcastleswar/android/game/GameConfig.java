/*
 * Lazily creates one shared configuration from the display metrics, deriving a 4:3 scene width
 * from the screen height, the x offset that centres that scene, and a sprite scale relative to an
 * 800-pixel-wide screen. The application context has to exist before the first getInstance call.
 */
package com.renberen.bcastleswar.android.game;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.renberen.bcastleswar.android.CastleWarApplication;

public class GameConfig {

    public static final boolean DEBUG = true;

    private static GameConfig sInstance;

    private static final int CAMERA_WIDTH_STANDARD = 800;
    private final float mScale;
    private final int mCameraWidth;
    private final int mCameraHeight;

    private final int mSceneWidth;
    private final int mBasePoint;

    public static GameConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GameConfig();
        }
        return sInstance;
    }

    public GameConfig() {
        // get resolution
        final Resources res = CastleWarApplication.getAppContext().getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        mCameraWidth = dm.widthPixels;
        mCameraHeight = dm.heightPixels;
        // 4:3
        mSceneWidth = (int)(mCameraHeight * 1.333333);
        mBasePoint = (mCameraWidth - mSceneWidth) / 2;

        // calculate scale
        mScale = (mCameraWidth / (float) CAMERA_WIDTH_STANDARD);
    }

    public int getCameraWidth() {
        return mCameraWidth;
    }

    public int getWidthScene() {
        return mSceneWidth;
    }

    public int getCameraHeight() {
        return mCameraHeight;
    }

    public int getBasePoint() {
        return mBasePoint;
    }

    public float getScale() {
        return mScale;
    }

}
