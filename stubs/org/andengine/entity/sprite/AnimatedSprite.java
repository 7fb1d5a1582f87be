package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite: a sprite the size of one tile of its tiled region.
 */
public class AnimatedSprite extends Sprite {
    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
                          final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Frames only change what is drawn, and nothing is drawn.
     */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
                        final boolean pLoop) {
    }
}
