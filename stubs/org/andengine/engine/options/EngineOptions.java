package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Stand-in for AndEngine's EngineOptions: the camera and wake lock the engine and activity use.
 * Rendering, touch pacing and audio needs only concern a GL surface and the engine's audio
 * setup; the stand-in draws nothing, hands on every touch and always has a SoundPool.
 */
public class EngineOptions {
    private final Camera mCamera;
    private final RenderOptions mRenderOptions = new RenderOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final AudioOptions mAudioOptions = new AudioOptions();
    private WakeLockOptions mWakeLockOptions;

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
                         final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public WakeLockOptions getWakeLockOptions() {
        return mWakeLockOptions;
    }

    public void setWakeLockOptions(final WakeLockOptions pWakeLockOptions) {
        mWakeLockOptions = pWakeLockOptions;
    }

    public static class RenderOptions {
        public void setDithering(final boolean pDithering) {
        }
    }

    public static class TouchOptions {
        public void setTouchEventIntervalMilliseconds(final long pTouchEventIntervalMilliseconds) {
        }
    }

    public static class AudioOptions {
        public void setNeedsMusic(final boolean pNeedsMusic) {
        }

        public void setNeedsSound(final boolean pNeedsSound) {
        }
    }
}
