/*
 * Drives the Android overlay for a match: an elapsed-time clock, three score counters and three
 * progress bars. A Timer fires every 500 ms and posts a message to mClockHandler. That handler
 * formats the time since mStartTime into both time views. start, pause and stop manage that timer
 * and the start and pause times. Score and progress changes are posted to the UI thread with
 * runOnUiThread. Views are looked up once in the constructor, so the activity's layout with these
 * ids must already be set.
 */
package com.renberen.bcastleswar.android.game;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renberen.bcastleswar.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class StatisticHandler {
    /**
     * Static, so one timer field is shared by all instances. start() cancels any timer left and
     * assigns a new Timer; pause() and stop() cancel it and set it to null.
     */
    private static Timer timer = new Timer();
    /**
     * Zero means the clock has not started or was stopped; start uses this to tell a resume from a
     * fresh start.
     */
    long mStartTime = 0;
    /**
     * Elapsed milliseconds at the last pause, not a timestamp.
     */
    long mPauseTime = 0;
    /**
     * The Handler is bound to the looper of the thread that creates this object, so handleMessage
     * runs there, not on the Timer thread.
     */
    final Handler mClockHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            long millis = System.currentTimeMillis();
            // dt equals millis only while mStartTime is 0, which the check below relies on.
            long dt = millis - mStartTime;
            // 65,000 ms elapsed gives 65 s, that is 1 minute and 5 seconds, shown as "1:05".
            int seconds = (int) (dt / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            // Only show the elapsed time once the clock has a start time
            if (dt != millis) {
                mTxtTime1.setText(String.format("%d:%02d", minutes, seconds));
                mTxtTime2.setText(String.format("%d:%02d", minutes, seconds));
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    private TextView mTxtAva0_1;
    private TextView mTxtAva0_2;
    private ProgressBar mProgress0;
    private TextView mTxtAva1_1;
    private TextView mTxtAva1_2;
    private ProgressBar mProgress1;
    private GameActivity mActivity;
    private float mScore0;
    private float mScore1;
    private float mScore2;
    private TextView mTxtAva2_1;
    private TextView mTxtAva2_2;
    private TextView mTxtTime1;
    private TextView mTxtTime2;
    private ProgressBar mProgress2;
    private View mSecondAIAva;
    private View mSecondView;

    public StatisticHandler(GameActivity activity) {
        mActivity = activity;
        mTxtAva0_1 = (TextView) mActivity.findViewById(R.id.txt_ava_0_1);
        mTxtAva0_2 = (TextView) mActivity.findViewById(R.id.txt_ava_0_2);
        mTxtAva1_1 = (TextView) mActivity.findViewById(R.id.txt_ava_1_1);
        mTxtAva1_2 = (TextView) mActivity.findViewById(R.id.txt_ava_1_2);

        mSecondView = mActivity.findViewById(R.id.lt_second_ai);
        mSecondAIAva = mActivity.findViewById(R.id.ava_2);
        mTxtAva2_1 = (TextView) mActivity.findViewById(R.id.txt_ava_2_1);
        mTxtAva2_2 = (TextView) mActivity.findViewById(R.id.txt_ava_2_2);

        mTxtTime1 = (TextView) mActivity.findViewById(R.id.txt_time_1);
        mTxtTime2 = (TextView) mActivity.findViewById(R.id.txt_time_2);
        // Text sizes are set in pixels from each view's current height: 60% for the score views,
        // 70% for the time views below.
        mTxtAva0_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva0_1.getHeight());
        mTxtAva0_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva0_2.getHeight());
        mTxtAva1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva1_1.getHeight());
        mTxtAva1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva1_2.getHeight());
        mTxtAva2_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva2_1.getHeight());
        mTxtAva2_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * mTxtAva2_2.getHeight());
        mTxtTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.7f * mTxtTime1.getHeight());
        mTxtTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.7f * mTxtTime2.getHeight());
        mProgress0 = (ProgressBar) mActivity.findViewById(R.id.progress_ava_0);
        mProgress1 = (ProgressBar) mActivity.findViewById(R.id.progress_ava_1);
        mProgress2 = (ProgressBar) mActivity.findViewById(R.id.progress_ava_2);
    }

    public void start() {
        // Resume case: after a pause at 30 s elapsed, mStartTime becomes now minus 30,000, so the
        // clock continues from 0:30.
        mStartTime = (mStartTime != 0) ? System.currentTimeMillis() - mPauseTime : System.currentTimeMillis();
        if (timer != null) {
            // Cancelling any existing timer first keeps a single schedule running, since the
            // static field is shared by all instances.
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes immediately, then one every 500 ms.
        timer.schedule(new Task(), 0, 500);
        mTxtTime1.setVisibility(View.VISIBLE);
        mTxtTime2.setVisibility(View.VISIBLE);

        // The second AI's panel and avatar are shown only when the activity reports a second AI.
        mSecondView.setVisibility((mActivity.hasSecondAI()) ? View.VISIBLE : View.INVISIBLE);
        mSecondAIAva.setVisibility((!mActivity.hasSecondAI()) ? View.INVISIBLE : View.VISIBLE);
    }

    public void pause() {
        // Stored as elapsed time so that start can rebuild mStartTime from it.
        mPauseTime = System.currentTimeMillis() - mStartTime;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            // The time views are hidden only if a timer was running.
            mTxtTime1.setVisibility(View.INVISIBLE);
            mTxtTime2.setVisibility(View.INVISIBLE);
        }
    }

    public void stop() {
        mPauseTime = 0;
        // Both times go back to zero, so the next start counts from 0:00 and handleMessage stops
        // updating the text.
        mStartTime = 0;

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            mTxtTime1.setVisibility(View.INVISIBLE);
            mTxtTime2.setVisibility(View.INVISIBLE);
        }
    }

    public void updateScore(GameSide side, float delta) {
        switch (side) {
            case PLAYER_1:
                // Scores accumulate as floats but are shown truncated: 2.5 plus 1.0 makes 3.5,
                // shown as "3".
                mScore0 += delta;
                // The Runnable reads mScore0 when it runs, so it shows the value at that moment,
                // which may include later updates.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mTxtAva0_1.setText("" + (int) mScore0);
                        mTxtAva0_2.setText("" + (int) mScore0);
                    }
                });
                break;
            case AI_1:
                mScore1 += delta;
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mTxtAva1_1.setText("" + (int) mScore1);
                        mTxtAva1_2.setText("" + (int) mScore1);
                    }
                });
                break;
            case AI_2:
                mScore2 += delta;
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mTxtAva2_1.setText("" + (int) mScore2);
                        mTxtAva2_2.setText("" + (int) mScore2);
                    }
                });
                break;
            // Any other side leaves every score unchanged.
            default:
                break;
        }
    }

    public void updateProgress(final int progress0, final int progress1, final int progress2) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The three values are captured as final parameters, so each Runnable applies the
                // values from its own call.
                mProgress0.setProgress(progress0);
                mProgress1.setProgress(progress1);
                mProgress2.setProgress(progress2);
            }
        });
    }

    public void clear() {
        mScore0 = 0;
        mScore1 = 0;
        mScore2 = 0;
        // stop clears the clock times before the zeroed scores are posted.
        stop();
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mTxtAva0_1.setText("" + (int) mScore0);
                mTxtAva0_2.setText("" + (int) mScore0);
                mTxtAva1_1.setText("" + (int) mScore1);
                mTxtAva1_2.setText("" + (int) mScore1);
                mTxtAva2_1.setText("" + (int) mScore2);
                mTxtAva2_2.setText("" + (int) mScore2);
            }
        });
    }

    public int getScore0() {
        // Truncated toward zero, the same as the displayed value.
        return (int) mScore0;
    }

    /**
     * Runs on the Timer thread and only posts an empty message to mClockHandler.
     */
    class Task extends TimerTask {
        @Override
        public void run() {
            // The message content is never read; handleMessage works only from the current time.
            mClockHandler.sendEmptyMessage(0);
        }
    }
}
