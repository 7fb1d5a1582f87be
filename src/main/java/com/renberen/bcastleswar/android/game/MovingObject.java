/*
 * Sprite that moves straight toward mNextPoint at mSpeed units per second each time tact is called
 * with the elapsed milliseconds, and stops once within 10 units of it.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class MovingObject extends StaticObject
{
    /**
     * An int field starts at 0, so the object stays put until something sets a speed.
     */
    protected int mSpeed;

    protected PointF mNextPoint;

    public MovingObject(final PointF pPoint, final ITextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager)
    {
        // The next point equals the position, so the distance is 0 and tact does nothing until
        // mNextPoint changes.
        this(pPoint, pPoint, pTextureRegion, vertexBufferObjectManager);

    }

    public MovingObject(final PointF pPoint, final PointF pNextPoint, final ITextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager)
    {
        super(pPoint, pTextureRegion, vertexBufferObjectManager);

        mNextPoint = pNextPoint;
    }

    public void tact(final long elapsedTimeMillis)
    {
        final float distance = MathUtils.distance(mPoint.x, mPoint.y, mNextPoint.x, mNextPoint.y);

        // Within 10 units the object stops, so it does not jitter around the point.
        if (distance > 10)
        {
            // Moves step units along the line. With distance 100, speed 50 and 200 ms, step is 10,
            // so the object moves 10% of the way.
            final float step = elapsedTimeMillis / 1000.f * mSpeed;
            final float rest = distance - step;

            // Weighted average of the two points, with weights rest and step over distance.
            final float x = (mPoint.x * rest + mNextPoint.x * step) / distance;
            final float y = (mPoint.y * rest + mNextPoint.y * step) / distance;

            mPoint.x = x;
            mPoint.y = y;

            setPosition(mPoint.x, mPoint.y);
        }
    }
}
