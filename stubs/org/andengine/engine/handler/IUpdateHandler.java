package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler: called on every engine tick with the seconds since the
 * previous one.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
}
