/*
 * Moves an animated sprite toward mNextPoint by a speed-scaled step each time tact is called,
 * writing the new centre through the centre-based setPosition of AnimatedObject.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class AnimatedMovingObject extends AnimatedObject {

    protected PointF mNextPoint;
    protected int mSpeed; // pixels per second

    public AnimatedMovingObject(final PointF pPos, final PointF pNextPos,
                                final ITiledTextureRegion pTextureRegion,
                                final VertexBufferObjectManager vertexBufferObjectManager) {
        super(pPos, pTextureRegion, vertexBufferObjectManager);
        mNextPoint = pNextPos;
    }

    /**
     * Method of game's period
     * @param pElapsedMillis period in milliseconds
     */
    public void tact(final long pElapsedMillis) {
        // The step is a linear interpolation: the new point is mPoint moved along the vector to
        // mNextPoint by step over distance, so from (0,0) to (100,0) with a 1.6-pixel step, newX
        // is (0 * 98.4 + 100 * 1.6) / 100 = 1.6.
        float distance = MathUtils.distance(mPoint.x, mPoint.y, mNextPoint.x, mNextPoint.y);
        // Within 10 pixels of the target the object stops moving.
        if (distance > 10) {
            // At mSpeed 100 and 16 ms the step is 1.6 pixels.
            float nextStepDistance = mSpeed * (pElapsedMillis / 1000.0f);
            final float restDistance = distance - nextStepDistance;
            final float newX = (mPoint.x * restDistance + mNextPoint.x * nextStepDistance) / distance;
            final float newY = (mPoint.y * restDistance + mNextPoint.y * nextStepDistance) / distance;
            mPoint.x = newX;
            mPoint.y = newY;
            setPosition(mPoint.x, mPoint.y);
        }
    }
}
