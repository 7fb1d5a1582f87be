/*
 * A sprite whose stored position is its centre, while AndEngine places it by its top-left corner.
 * Each overridden setter writes the centre into mPoint and passes the centre minus half the
 * unscaled texture size to the sprite. posX, posY and getPosition therefore stay in centre terms.
 * The two-argument setPosition variant is the one case where the corner is placed directly at the
 * point.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.Point;
import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StaticObject extends Sprite {

    protected PointF mPoint;
    /**
     * Half of the unscaled texture region size; later scaling does not change it.
     */
    protected PointF mPointOffset;

    public StaticObject(PointF point, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(point.x - textureRegion.getWidth() / 2, point.y - textureRegion.getHeight() / 2, textureRegion,
                vertexBufferObjectManager);
        // The caller's PointF is kept, not copied, so later setX, setY and setPosition calls write
        // into that same object.
        mPoint = point;
        mPointOffset = new PointF(textureRegion.getWidth() / 2, textureRegion.getHeight() / 2);
        setScale(GameConfig.getInstance().getScale());
    }

    public StaticObject(PointF point, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, float scale) {
        super(point.x - textureRegion.getWidth() / 2, point.y - textureRegion.getHeight() / 2, textureRegion,
                vertexBufferObjectManager);
        mPoint = point;
        mPointOffset = new PointF(textureRegion.getWidth() / 2, textureRegion.getHeight() / 2);
        // Uses the given scale instead of the configured game scale.
        setScale(scale);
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
        // The top-left corner is the centre minus the offset, truncated toward zero; a centre of
        // (100.7, 50) with a 32 by 32 texture gives (84, 34).
        return new Point((int) (mPoint.x - mPointOffset.x), (int) (mPoint.y - mPointOffset.y));
    }

    // ---------------------------------------------
    // OVERRIDING METHODS
    // ---------------------------------------------
    @Override
    public void setX(float pX) {
        // The centre is recorded first, so the sprite's corner is derived from the new value.
        mPoint.x = pX;
        super.setX(mPoint.x - mPointOffset.x);
    }

    @Override
    public void setY(float pY) {
        mPoint.y = pY;
        super.setY(mPoint.y - mPointOffset.y);
    }

    @Override
    public void setPosition(float pX, float pY) {
        mPoint.x = pX;
        mPoint.y = pY;
        super.setPosition(mPoint.x - mPointOffset.x, mPoint.y - mPointOffset.y);
    }

    /**
     * With withOffset false, the top-left corner is placed at the point while mPoint still
     * records it as the centre. posX/posY then differ from the drawn centre by the offset.
     */
    public void setPosition(PointF point, boolean withOffset) {
        mPoint.x = point.x;
        mPoint.y = point.y;
        if(withOffset)
            super.setPosition(mPoint.x - mPointOffset.x, mPoint.y - mPointOffset.y);
        else
            super.setPosition(mPoint.x, mPoint.y);
    }
}
