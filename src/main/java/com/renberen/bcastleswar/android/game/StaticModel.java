/*
 * Turns a layout entry, made of an integer kind and a grid point, into scene coordinates. x and y
 * are divided by 100 and scaled by the scene width and camera height, and x also gets a horizontal
 * shift based on the base point.
 */
package com.renberen.bcastleswar.android.game;

import android.graphics.Point;
import android.graphics.PointF;

public class StaticModel {

    private StaticType type;
    private PointF point;

    public StaticModel(int type, Point position) {
        this.type = StaticType.getValue(type);
        float deltaX = GameConfig.getInstance().getBasePoint();
        // x below 50 shifts by half a base point, above 50 by one and a half, and exactly 50 by
        // one. With base point 20 and scene width 800, x of 25 gives 0.25 × 800 + 10 = 210.
        if (position.x < 50)
            deltaX = 0.5f * GameConfig.getInstance().getBasePoint();
        else if (position.x > 50)
            deltaX = 1.5f * GameConfig.getInstance().getBasePoint();
        this.point = new PointF(position.x / 100.0f * GameConfig.getInstance().getWidthScene() + deltaX,
                position.y / 100.0f * GameConfig.getInstance().getCameraHeight());
    }

    public StaticType getType() {
        return type;
    }

    public PointF getPoint() {
        return point;
    }

    public float getX() {
        return point.x;
    }

    public float getY() {
        return point.y;
    }

    public enum StaticType {
        STATIC_1, STATIC_2, STATIC_3, STATIC_4;

        public static StaticType getValue(int ordinal) {
            // An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    }
}
