package org.andengine.util.math;

/**
 * Stand-in for AndEngine's MathUtils: the float geometry helpers the game calls.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static float distance(final float pX1, final float pY1, final float pX2, final float pY2) {
        final float dX = pX2 - pX1;
        final float dY = pY2 - pY1;
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    public static float radToDeg(final float pRad) {
        return (float) Math.toDegrees(pRad);
    }

    public static float atan2(final float pY, final float pX) {
        return (float) Math.atan2(pY, pX);
    }
}
