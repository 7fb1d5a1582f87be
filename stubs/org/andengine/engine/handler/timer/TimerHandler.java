package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's TimerHandler: adds up the seconds of the ticks it is given and calls
 * its callback each time they reach the period; without auto reset it fires only once.
 */
public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsElapsed;
    private boolean mTimerCallbackTriggered;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mTimerCallbackTriggered && !mAutoReset) {
            return;
        }
        mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= mTimerSeconds) {
            mSecondsElapsed -= mTimerSeconds;
            mTimerCallbackTriggered = true;
            mTimerCallback.onTimePassed(this);
        }
    }
}
