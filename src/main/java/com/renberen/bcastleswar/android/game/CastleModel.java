/*
 * Holds a castle's id, type, side, contact ids and screen position, converting the position from
 * percentages to pixels; equality and hashing use the id alone.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.PointF;

import java.util.List;

public class CastleModel {
    private int mId;
    private StationType mStationType;
    private GameSide mSideType;
    private final PointF mPoint;
    private List<Integer> mContactIds;

    public CastleModel(final int pId, final int pType, final int pSide,
                       final PointF pPoint, final List<Integer> pStationIds) {
        final GameConfig conf = GameConfig.getInstance();
        mId = pId;
        mStationType = StationType.getValue(pType);
        mSideType = GameSide.getValue(pSide);
        // Castles left of the middle get half the base point as x offset, those right of it one
        // and a half times it, and an x of exactly 50 the full base point.
        float xCorrect = GameConfig.getInstance().getBasePoint();
        if(pPoint.x < 50) {
            xCorrect = GameConfig.getInstance().getBasePoint() * 0.5f;
        } else if(pPoint.x > 50) {
            xCorrect = GameConfig.getInstance().getBasePoint() * 1.5f;
        }
        // With a 1280x720 screen the scene is 959 wide and the base point 160, so (25, 50) maps to
        // x = 239.75 + 80 = 319.75 and y = 360.
        mPoint = new PointF((pPoint.x / 100f) * conf.getWidthScene() + xCorrect,
                (pPoint.y / 100f) * conf.getCameraHeight());
        mContactIds = pStationIds;
    }

    public StationType getStationType() {
        return mStationType;
    }

    public GameSide getSideType() {
        return mSideType;
    }

    public int getId() {
        return mId;
    }

    public PointF getPosition() {
        return mPoint;
    }

    public List<Integer> getContactIds() {
        return mContactIds;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            CastleModel that = (CastleModel) o;
            if (mId != that.mId) result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
