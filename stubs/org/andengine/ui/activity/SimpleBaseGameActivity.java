package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's SimpleBaseGameActivity: the three steps in their plain forms, each
 * calling its callback as soon as it returns.
 */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {
    protected abstract void onCreateResources() throws Exception;

    protected abstract Scene onCreateScene() throws Exception;

    @Override
    public final void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        onCreateResources();
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public final void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        pOnCreateSceneCallback.onCreateSceneFinished(onCreateScene());
    }

    @Override
    public final void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
}
