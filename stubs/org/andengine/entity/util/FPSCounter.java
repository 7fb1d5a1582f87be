package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's FPSCounter: counts the engine ticks it is given and divides them by
 * the seconds those ticks report.
 */
public class FPSCounter implements IUpdateHandler {
    private float mSecondsElapsed;
    private int mFrames;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mFrames++;
        mSecondsElapsed += pSecondsElapsed;
    }

    public float getFPS() {
        return mSecondsElapsed > 0 ? mFrames / mSecondsElapsed : 0;
    }
}
