package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/**
 * Stand-in for AndEngine's SpriteBackground: a clear colour with a sprite over it, which only a
 * renderer would use.
 */
public class SpriteBackground {
    public SpriteBackground(final float pRed, final float pGreen, final float pBlue, final Sprite pSprite) {
    }
}
