package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's HUD: a scene fixed to the camera, ticked by the engine after the main
 * scene.
 */
public class HUD extends Scene {
    /**
     * Nothing is drawn, so a background has nothing to hide.
     */
    public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
    }
}
