package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's SpriteGroup: an entity whose children are sprites of one texture.
 */
public class SpriteGroup extends Entity {
    public SpriteGroup(final ITexture pTexture, final int pCapacity,
                       final VertexBufferObjectManager pVertexBufferObjectManager) {
    }
}
