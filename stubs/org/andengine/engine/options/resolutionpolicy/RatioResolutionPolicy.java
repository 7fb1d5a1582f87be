package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's RatioResolutionPolicy: the ratio a GL surface would keep. The
 * stand-in's view fills the window, and the camera maps it whole.
 */
public class RatioResolutionPolicy {
    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
    }
}
