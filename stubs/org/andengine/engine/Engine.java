package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.controller.MultiTouchController;

/**
 * Stand-in for AndEngine's Engine. From start() until stop() its own thread ticks, about every
 * TICK_MILLIS ms, the registered update handlers, then the scene (unless it ignores updates), then
 * the camera's HUD, each with the seconds since the previous tick. Touches on its view reach the
 * scene in camera coordinates. Nothing is drawn.
 */
public class Engine implements Runnable, View.OnTouchListener {
    private static final long TICK_MILLIS = 16;

    private final Camera mCamera;
    private final SoundManager mSoundManager = new SoundManager();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private volatile Scene mScene;
    private volatile boolean mRunning;
    private Thread mUpdateThread;

    public Engine(final EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /**
     * Every touch is handed on to the scene as it comes, so the controller changes nothing.
     */
    public void setTouchController(final MultiTouchController pTouchController) {
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mUpdateThread = new Thread(this, "Engine update");
            mUpdateThread.setDaemon(true);
            mUpdateThread.start();
        }
    }

    public synchronized void stop() {
        mRunning = false;
        if (mUpdateThread != null) {
            mUpdateThread.interrupt();
        }
    }

    @Override
    public void run() {
        long lastTick = System.nanoTime();
        while (mRunning) {
            final long now = System.nanoTime();
            final float secondsElapsed = (now - lastTick) / 1000000000f;
            lastTick = now;

            for (final IUpdateHandler updateHandler : mUpdateHandlers) {
                updateHandler.onUpdate(secondsElapsed);
            }
            final Scene scene = mScene;
            if (scene != null) {
                scene.onUpdate(secondsElapsed);
            }
            final HUD hud = mCamera.getHUD();
            if (hud != null) {
                hud.onUpdate(secondsElapsed);
            }

            try {
                Thread.sleep(TICK_MILLIS);
            } catch (final InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        final Scene scene = mScene;
        if (scene != null) {
            scene.onSceneTouchEvent(mCamera.convertSurfaceToSceneTouchEvent(pMotionEvent, pView.getWidth(), pView.getHeight()));
        }
        return true;
    }
}
