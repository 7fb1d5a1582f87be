/*
 * Keeps an animated sprite's logical position as its centre, while the engine sprite sits at that
 * centre minus half the size of the first tile. Every position setter writes the centre into
 * mPoint first and then passes the shifted corner to the engine, so mPoint and the drawn sprite
 * stay in step.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.Point;
import android.graphics.PointF;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedObject extends AnimatedSprite {

    /**
     * The very PointF given to the constructor, so moving the object also changes the caller's
     * point.
     */
    protected PointF mPoint;
    protected PointF mPointOffset;

    public AnimatedObject(final PointF pPos,
                          final ITiledTextureRegion pTextureRegion,
                          final VertexBufferObjectManager vertexBufferObjectManager) {
        // A 64x32 first tile centred at (100,100) puts the sprite's corner at (68,84).
        super(pPos.x - pTextureRegion.getWidth(0) / 2, pPos.y - pTextureRegion.getHeight(0) / 2,
                pTextureRegion, vertexBufferObjectManager);
        mPoint = pPos;
        mPointOffset = new PointF(pTextureRegion.getWidth(0) / 2, pTextureRegion.getHeight(0) / 2);
        setScale(GameConfig.getInstance().getScale());
    }

    public float posX() {
        return mPoint.x;
    }

    public float posY() {
        return mPoint.y;
    }

    public PointF getPosition() {
        return mPoint;
    }

    public Point getPositionStart() {
        return new Point((int)(mPoint.x - mPointOffset.x), (int)(mPoint.y - mPointOffset.y));
    }

    @Override
    public void setX(final float pX) {
        mPoint.x = pX;
        super.setX(mPoint.x - mPointOffset.x);
    }

    @Override
    public void setY(final float pY) {
        mPoint.y = pY;
        super.setY(mPoint.y - mPointOffset.y);
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mPoint.x = pX;
        mPoint.y = pY;
        super.setPosition(mPoint.x - mPointOffset.x, mPoint.y - mPointOffset.y);
    }

}
