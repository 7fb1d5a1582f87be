package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

/**
 * A sprite that steps toward mNextPoint at mSpeed units per second.
 */
public class MovingObject extends StaticObject
{
    protected int mSpeed;

    protected PointF mNextPoint;

    public MovingObject(final PointF formPoint, final ITextureRegion formTextureRegion, final VertexBufferObjectManager formVertexBufferObjectManager)
    {
        // Next point equals the start, so tact does nothing until mNextPoint changes.
        this(formPoint, formPoint, formTextureRegion, formVertexBufferObjectManager);

    }

    public MovingObject(final PointF formPoint, final PointF formNextPoint, final ITextureRegion formTextureRegion, final VertexBufferObjectManager formVertexBufferObjectManager)
    {
        super(formPoint, formTextureRegion, formVertexBufferObjectManager);

        mNextPoint = formNextPoint;
    }

    public void tact(final long elapsedTimeMillis)
    {
        final float c = MathUtils.distance(mPoint.x, mPoint.y, mNextPoint.x, mNextPoint.y);

        // Within 10 units of the next point, movement stops.
        if (c > 10)
        {
            // Moves l units along the line. With c = 100, speed 50 and 200 ms, l = 10, so the
            // object moves 10% of the way.
            final float l = elapsedTimeMillis / 1000.f * mSpeed;
            final float k = c - l;

            final float x = (mPoint.x * k + mNextPoint.x * l) / c;
            final float y = (mPoint.y * k + mNextPoint.y * l) / c;

            mPoint.x = x;
            mPoint.y = y;

            setPosition(mPoint.x, mPoint.y);
        }
    }
}
