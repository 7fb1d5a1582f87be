package org.andengine.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's BaseGameActivity. onCreate makes the Engine from
 * onCreateEngineOptions, sets a plain View in place of the GL surface as content (its touches go
 * to the engine), then runs onCreateResources, onCreateScene and onPopulateScene, each started by
 * the previous one's callback, and starts the engine when the scene is populated. The engine
 * stops when the activity is destroyed.
 */
public abstract class BaseGameActivity extends FragmentActivity {
    protected Engine mEngine;

    /**
     * These managers live in the activity; AndEngine's getters return the engine's own managers.
     */
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

    public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

    public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        final EngineOptions engineOptions = onCreateEngineOptions();
        mEngine = new Engine(engineOptions);
        if (engineOptions.getWakeLockOptions() == WakeLockOptions.SCREEN_ON) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        final View surfaceView = new View(this);
        surfaceView.setOnTouchListener(mEngine);
        setContentView(surfaceView);
        // Resources, scene and population all run here on the UI thread; AndEngine starts them
        // once the GL surface is created, on the GL thread.
        try {
            onCreateResources(mOnCreateResourcesCallback);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Only stops the engine; AndEngine also destroys the engine and calls the game's destroy
        // callbacks.
        mEngine.stop();
        super.onDestroy();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    private final OnCreateResourcesCallback mOnCreateResourcesCallback = new OnCreateResourcesCallback() {
        @Override
        public void onCreateResourcesFinished() {
            try {
                onCreateScene(mOnCreateSceneCallback);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private final OnCreateSceneCallback mOnCreateSceneCallback = new OnCreateSceneCallback() {
        @Override
        public void onCreateSceneFinished(final Scene pScene) {
            mEngine.setScene(pScene);
            try {
                onPopulateScene(pScene, mOnPopulateSceneCallback);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private final OnPopulateSceneCallback mOnPopulateSceneCallback = new OnPopulateSceneCallback() {
        @Override
        public void onPopulateSceneFinished() {
            mEngine.start();
        }
    };

    public interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    public interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene pScene);
    }

    public interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
