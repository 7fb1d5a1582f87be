package com.renberen.bcastleswar.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What a user does in the tests: touches on the screen, and waiting while the game's own threads
 * run in real time and the main looper runs what they post.
 */
public final class Gestures {
    private Gestures() {
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        return openedController(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> openedController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started " + type.getSimpleName(), intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** One touch event at a point of the screen, dispatched to the activity's window. */
    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        idle(0);
    }

    /** A finger put down on the view's centre and lifted there. */
    public static void press(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger put down at one point, moved half way and lifted at the other. */
    public static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(activity, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(activity, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Runs what is due on the main looper after moving its clock by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets real time pass until the condition holds or the time is up, and tells which came first. */
    public static boolean within(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
            idle(20);
        }
        return true;
    }

    /** Lets real time pass until the condition holds, failing after the timeout. */
    public static void waitUntil(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        assertTrue("timed out waiting until " + what, within(timeoutMillis, condition));
    }
}
