/*
 * Represents one soldier sprite that walks from a start castle toward a target castle. The
 * constructor takes the soldier's side from the start castle, its health from its type, and its
 * walking frames from the direction between the two castles. Damage lowers health through
 * decHealth, and isAlive checks it. targeted reports arrival once the soldier is within half its
 * scaled width of a point.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class Soldier extends AnimatedMovingObject {
   
    /**
     * Duration given to each of the six frames of every walking animation; AndEngine reads these
     * durations in milliseconds.
     */
    private final long PERIOD_ANIMATED = 100;

    private float mHealth;

    private GameSide mSideType;

    private Castle mStart;
    private Castle mTarget;

    private SoldierType mType;

    public Soldier(SoldierType type, Castle start, Castle target, ITiledTextureRegion texture,
                   VertexBufferObjectManager vertexBufferObjectManager) {
        // The start position is copied into a new PointF, so moving the soldier does not change
        // the start castle's coordinates.
        super(new PointF(start.posX(), start.posY()), target.getPosition(), texture, vertexBufferObjectManager);
        // mType must be set before initHealth runs, because the switch reads it; a null type would
        // throw a NullPointerException there.
        mType = type;
        initHealth();
        mSideType = start.getSideType();
        mStart = start;
        mTarget = target;
        // Speed is a tenth of the scene width, for example 80 for a scene 800 wide.
        mSpeed = GameConfig.getInstance().getWidthScene() / 10;
        setScale(GameConfig.getInstance().getScale());
        // Runs last, after mStart and mTarget are assigned, because it compares their positions.
        goAnimate();
    }

    private void initHealth() {
        // LITTLE, MEDIUM and HARD start with 1.0, 1.5 and 2.0 health.
        switch (mType) {
            case LITTLE:
                mHealth = 1.0f;
                break;
            case MEDIUM:
                mHealth = 1.5f;
                break;
            case HARD:
                mHealth = 2.0f;
                break;
            // Not reached by the three current constants; any other constant would start at 1.0.
            default:
                mHealth = 1.0f;
                break;
        }
    }

    public float getHealth() {
        return mHealth;
    }

    public void decHealth(float delta) {
        // There is no lower bound, so health can fall below zero; a HARD soldier at 2.0 hit twice
        // by 1.0 ends at 0, and isAlive then returns false.
        mHealth -= delta;
    }

    public boolean targeted() {
        // Arrival test against the point being headed for: with a scaled width of 40, any distance
        // under 20 counts as reached.
        return MathUtils.distance(mPoint.x, mPoint.y, mNextPoint.x, mNextPoint.y) < getWidthScaled() / 2;
    }

    public boolean targeted(PointF nextPointPredict) {
        // Uses the same threshold, measured to a point the caller supplies, so a predicted
        // position can be tested.
        return MathUtils.distance(mPoint.x, mPoint.y, nextPointPredict.x, nextPointPredict.y) < getWidthScaled() / 2;
    }

    public GameSide getSideType() {
        return mSideType;
    }

    public Castle getTarget() {
        return mTarget;
    }

    public boolean isAlive() {
        return mHealth > 0;
    }

    public SoldierType getType() {
        return mType;
    }

    // Picks the walking animation frames matching the direction from start to target
    private void goAnimate() {
        // Exact float equality decides the straight cases. With equal y, frames 12 to 17 are used
        // when the start lies left of the target, and frames 36 to 41 otherwise, including when
        // both points coincide. Every branch loops six frames.
        if (mStart.posY() == mTarget.posY())
            if (mStart.posX() < mTarget.posX())
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        12, 17, true);
            else
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        36, 41, true);
        else if (mStart.posX() == mTarget.posX()) {
            // With equal x, frames 0 to 5 are used when the target has the greater y, and frames
            // 24 to 29 otherwise.
            if (mStart.posY() < mTarget.posY())
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        0, 5, true);
            else
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        24, 29, true);
        } else if (mStart.posX() < mTarget.posX()) {
            // Diagonal with x increasing: frames 6 to 11 when y also increases, 18 to 23
            // otherwise. With x decreasing, the last two branches choose 42 to 47 or 30 to 35.
            if (mStart.posY() < mTarget.posY())
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        6, 11, true);
            else
                animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                                PERIOD_ANIMATED, PERIOD_ANIMATED},
                        18, 23, true);
        } else if (mStart.posY() < mTarget.posY())
            animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                            PERIOD_ANIMATED, PERIOD_ANIMATED},
                    42, 47, true);
        else
            animate(new long[]{PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED, PERIOD_ANIMATED,
                            PERIOD_ANIMATED, PERIOD_ANIMATED},
                    30, 35, true);
    }

    public boolean spriteToBack() {
        // True when the next point has a greater y than the current one.
        return mNextPoint.y > mPoint.y;
    }
}
