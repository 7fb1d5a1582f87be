package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: the root entity that the engine ticks, with a background and a
 * listener for the touches the engine hands on.
 */
public class Scene extends Entity {
    private IOnSceneTouchListener mOnSceneTouchListener;

    /**
     * Only a renderer would use the background, and nothing is drawn.
     */
    public void setBackground(final SpriteBackground pBackground) {
    }

    /**
     * The stand-in has no touch areas, so there is nothing to bind.
     */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
