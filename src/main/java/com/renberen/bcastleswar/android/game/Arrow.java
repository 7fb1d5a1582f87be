/*
 * A half-scale sprite that starts hidden, is shown at a point and is then turned to face another
 * point, rotating about a centre set from its scaled width.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class Arrow extends StaticObject {

    public Arrow(final ITextureRegion pTextureRegion,
                 final VertexBufferObjectManager vertexBufferObjectManager) {
        super(new PointF(0.0f, 0.0f), pTextureRegion, vertexBufferObjectManager);
        setVisible(false);
        setScale(GameConfig.getInstance().getScale() / 2);
        setRotationCenter(getWidth() / 2 - getWidthScaled() / 2, getHeight() / 2);
    }

    public void show(final PointF pPoint) {
        setPosition(pPoint.x + getWidthScaled() / 2, pPoint.y);
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void rotateTo(final float pX2, final float pY2) {
        // The angle is measured from mPoint.x less half the scaled width, mirroring the shift show
        // adds to x; a target straight to the right gives 0 degrees and one straight below gives
        // 90.
        final float rotation = MathUtils.radToDeg(MathUtils.atan2(pY2 - mPoint.y,
                            pX2 - (mPoint.x - getWidthScaled() / 2)));
        setRotation(rotation);
    }

}
