package org.andengine.util.color;

/**
 * Stand-in for AndEngine's Color: red, green and blue from 0 to 1, fully opaque.
 */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color GREEN = new Color(0, 1, 0);

    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    /**
     * Alpha is fixed at 255; AndEngine's Color packs its own alpha.
     */
    public int getARGBPackedInt() {
        return android.graphics.Color.argb(255, Math.round(mRed * 255), Math.round(mGreen * 255), Math.round(mBlue * 255));
    }
}
