package org.andengine.engine.camera;

import android.view.MotionEvent;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Camera: the part of the scene the view shows, and the HUD fixed to it.
 */
public class Camera {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;
    private HUD mHUD;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public HUD getHUD() {
        return mHUD;
    }

    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
    }

    /**
     * Maps a touch on a view of the given size onto the camera's part of the scene.
     */
    public TouchEvent convertSurfaceToSceneTouchEvent(final MotionEvent pMotionEvent, final int pSurfaceWidth,
                                                      final int pSurfaceHeight) {
        return new TouchEvent(pMotionEvent.getActionMasked(), mX + pMotionEvent.getX() * mWidth / pSurfaceWidth,
                mY + pMotionEvent.getY() * mHeight / pSurfaceHeight);
    }
}
