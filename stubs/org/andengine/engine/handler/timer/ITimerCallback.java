package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine's ITimerCallback: told each time its TimerHandler's period has passed.
 */
public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
