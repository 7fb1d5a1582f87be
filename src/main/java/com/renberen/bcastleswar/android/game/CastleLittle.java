/*
 * A castle variant that seeds its soldiers from the non-tower start counts and, after the shared
 * Castle tact, adds one little soldier whenever its side's creation period has passed.
 */
package com.renberen.bcastleswar.android.game;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CastleLittle extends Castle {

    /**
     * Starts at 0, so the first tact once the period has passed since time zero adds a soldier.
     */
    protected long mLastCreatedSoldierLittle;

    public CastleLittle(final CastleModel pModel,
                        final TextureRegion pTextureRegion,
                        final TextureRegion pTextureRegionFlag,
                        final VertexBufferObjectManager vertexBufferObjectManager) {
        super(pModel, pTextureRegion, pTextureRegionFlag, vertexBufferObjectManager);
    }

    @Override
    protected void initSoldiers() {
        switch (mSideType) {
            case PLAYER_1:
            case PLAYER_2:
            case AI_1:
            case AI_2:
                mSoldiersLittle = TimeConfig.START_COUNT_SOLDIERS;
                break;
            default:
                mSoldiersLittle = TimeConfig.START_COUNT_NOBODY;
        }
    }

    @Override
    public void tact(final long pCurrentTime) {
        // The shared tact runs first, so the 999 cap it applies reaches a soldier added below only
        // on the following call.
        super.tact(pCurrentTime);

        // add soldier

        switch (mSideType) {
            // The period depends on the side: PLAYER sides use the base period, AI_1 waits 1.5
            // times as long, AI_2 0.9 times and any other side three times, so with a base of P a
            // neutral castle gains one soldier every 3P.
            case PLAYER_1:
            case PLAYER_2:
                if (pCurrentTime - mLastCreatedSoldierLittle >= TimeConfig.PERIOD_SOLDIER_LITTLE_CREATE) {
                    mSoldiersLittle++;
                    mLastCreatedSoldierLittle = pCurrentTime;
                }
                break;
            case AI_1:
                if (pCurrentTime - mLastCreatedSoldierLittle >= (TimeConfig.PERIOD_SOLDIER_LITTLE_CREATE * 1.5)) {
                    mSoldiersLittle++;
                    mLastCreatedSoldierLittle = pCurrentTime;
                }
                break;
            case AI_2:
                if (pCurrentTime - mLastCreatedSoldierLittle >= (TimeConfig.PERIOD_SOLDIER_LITTLE_CREATE * 0.9)) {
                    mSoldiersLittle++;
                    mLastCreatedSoldierLittle = pCurrentTime;
                }
                break;
            default:
                if (pCurrentTime - mLastCreatedSoldierLittle >= (TimeConfig.PERIOD_SOLDIER_LITTLE_CREATE * 3)) {
                    mSoldiersLittle++;
                    mLastCreatedSoldierLittle = pCurrentTime;
                }
        }
    }
}
