/*
 * A transparent HUD layer that shows the engine's frame rate, labelled "SC:", in its top-left
 * corner, refreshed by a repeating timer.
 */
package com.renberen.bcastleswar.android.game;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSCounter;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UIHandler extends HUD {

    public UIHandler(final VertexBufferObjectManager vertexBufferObjectManager, final FPSCounter fpsCounter, final Font font) {
        setBackgroundEnabled(false);

        // The initial string sets how many characters the Text can hold: nine here, enough for
        // "SC: " plus five digits.
        final Text fpsText = new Text(5, 5, font, "SC: XXXXX", vertexBufferObjectManager);
        attachChild(fpsText);

        // Fires every 0.05 s and repeats; the frame rate is truncated to an int before display.
        registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        fpsText.setText("SC: " + (int) fpsCounter.getFPS());
                    }
                }
        ));
    }

}
