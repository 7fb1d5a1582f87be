/*
 * A road between two castles, built as a strip of tile sprites in one SpriteGroup. The group is
 * centred on the midpoint and rotated toward the second castle. equals and hashCode compare both
 * endpoints in order, so a way and its reverse count as different keys.
 */
package com.renberen.bcastleswar.android.game;

import com.renberen.bcastleswar.android.resources.ResourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.util.math.MathUtils;

public class Way {
    private Castle mCastle1;
    private Castle mCastle2;


    public Way(Castle castle1, Castle castle2) {
        this.mCastle1 = castle1;
        this.mCastle2 = castle2;
    }

    public Way reverse() {
        return new Way(mCastle2, mCastle1);
    }

    public SpriteGroup getSpriteGroup(ResourceManager resourceManager) {
        float distance = MathUtils.distance(mCastle1.posX(), mCastle1.posY(), mCastle2.posX(),
                mCastle2.posY());
        // The tile count is the distance divided by the scaled tile width, truncated; distance
        // 300, tile width 40 and scale 1.5 give 5 tiles.
        int spriteCount = (int) (distance / (resourceManager.getWay().getWidth() * GameConfig.getInstance().getScale()));

        // A road shorter than one scaled tile still gets one tile.
        if (spriteCount == 0)
            spriteCount = 1;

        float width = 0;
        float widthWay = resourceManager.getWay().getWidth();
        float heightWay = resourceManager.getWay().getHeight();
        float scale = GameConfig.getInstance().getScale();
        SpriteGroup spriteGroup = new SpriteGroup(resourceManager.getWayTextureAtlas(), spriteCount,
                resourceManager.getVertexBufferObjectManager());
        for (int i = 0; i < spriteCount; i++) {
            // Tiles sit side by side along x at unscaled offsets; the scale is applied to the
            // whole group afterwards.
            Sprite sprite = new Sprite(i * widthWay,
                    0,
                    resourceManager.getWay(),
                    resourceManager.getVertexBufferObjectManager());
            spriteGroup.attachChild(sprite);
            width += widthWay;
        }

        // Moves the group so that the centre of the scaled strip falls on the midpoint between the
        // castles.
        spriteGroup.setPosition((mCastle1.posX() + mCastle2.posX()) / 2 - width * scale / 2,
                (mCastle1.posY() + mCastle2.posY()) / 2 - heightWay * scale / 2);

        float cX = GameConfig.getInstance().getScale() * widthWay * spriteCount / 2;
        float cY = GameConfig.getInstance().getScale() * heightWay / 2;
        // atan2 of the y and x differences gives the angle toward mCastle2, which is then
        // converted to degrees.
        float rotation = MathUtils.radToDeg(MathUtils.atan2(
                mCastle2.posY() - mCastle1.posY(), mCastle2.posX() - mCastle1.posX()));

        spriteGroup.setRotationCenter(cX, cY);
        spriteGroup.setRotation(rotation);

        // Exact equality, so only a strictly horizontal road is flattened to 80% height and moved
        // down by a tenth of the unscaled tile height.
        if(mCastle1.posY() == mCastle2.posY()) {
            spriteGroup.setScale(scale, 0.8f * scale);
            spriteGroup.setY((float) (spriteGroup.getY() + 0.1 * heightWay));
        } else {
            spriteGroup.setScale(scale);
        }

        return spriteGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Way way = (Way) o;

        // The comparison tolerates null and is order-sensitive, so new Way(a, b) does not equal
        // new Way(b, a).
        if (mCastle1 != null ? !mCastle1.equals(way.mCastle1) : way.mCastle1 != null) return false;
        if (mCastle2 != null ? !mCastle2.equals(way.mCastle2) : way.mCastle2 != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = mCastle1 != null ? mCastle1.hashCode() : 0;
        // Combines the two endpoint hashes with the usual multiplier of 31, consistent with
        // equals.
        result = 31 * result + (mCastle2 != null ? mCastle2.hashCode() : 0);
        return result;
    }
}
