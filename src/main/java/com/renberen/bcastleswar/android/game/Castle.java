/*
 * Tracks one castle's garrison as counts of little, medium and hard soldiers and answers the
 * targeting questions the game loop and AI ask about it. tact, driven by the current time,
 * re-picks the active soldier type at most every 5 seconds, caps each count at MAX_COUNT_SOLDIERS
 * and refreshes the count label, so initText has to run before it. Sending goes through
 * setTargetId, hasSoldier and decSoldier, all acting on the active type, while hasCreateSoldier
 * and setLastAddedSoldier pace production.
 */
package com.renberen.bcastleswar.android.game;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Castle extends StaticObject {


    /** contains ids linked stations */
    protected CastleModel mModel;

    // --- data for gameplay ---
    protected int mTargetId = -1;
    /**
     * The type hasSoldier, decSoldier and hasCreateSoldier act on; any value other than MEDIUM or
     * HARD is treated as little there.
     */
    protected SoldierType mActiveSoldier = SoldierType.LITTLE;
    protected int mSoldiersLittle;
    protected int mSoldiersMedium;
    protected int mSoldiersHard;
    /**
     * Time of the last production, read only by hasCreateSoldier and written only through
     * setLastAddedSoldier.
     */
    protected long mLastAddedSoldier;
    /**
     * Starts at 0, so the first tact with a time above 5000 re-picks the active type.
     */
    protected long lastChangedActiveSoldierType;
    protected GameSide mSideType;
    protected StationType mStationType;
    protected Font font;
    protected Text text;
    protected Sprite mFlag;
    protected long lastChangedText;

    // --- constants ---
    protected static final int MAX_COUNT_SOLDIERS = 999;


    protected Castle(final CastleModel pModel,
                     final TextureRegion pTextureRegion,
                     final TextureRegion pTextureRegionFlag,
                     final VertexBufferObjectManager vertexBufferObjectManager) {
        super(pModel.getPosition(), pTextureRegion, vertexBufferObjectManager,
                GameConfig.getInstance().getScale() * 0.85f);

        mModel = pModel;
        mStationType = pModel.getStationType();
        mSideType = pModel.getSideType();
        // initSoldiers switches on mSideType, so it has to follow the assignment above; a subclass
        // override runs here, before the subclass constructor body.
        initSoldiers();

        mFlag = new Sprite(0, 0, pTextureRegionFlag, vertexBufferObjectManager);
        attachChild(mFlag);
        setFlag(mSideType);
    }

    /**
     * Any owned side starts with the tower count and every other side with the tower-nobody count;
     * only the little count is seeded.
     */
    protected void initSoldiers() {
        switch (mSideType) {
            case PLAYER_1:
            case PLAYER_2:
            case AI_1:
            case AI_2:
                mSoldiersLittle = TimeConfig.START_COUNT_TOWER_SOLDIERS;
                break;
            default:
                mSoldiersLittle = TimeConfig.START_COUNT_TOWER_NOBODY;
        }
    }

    public void tact(final long pCurrentTime) {

        // check or change action soldier type
        if (pCurrentTime - lastChangedActiveSoldierType > 5000) {

            // check which of the soldiers is larger (weighted counts)
            final float weightedMedium = mSoldiersMedium * 1.5f;
            final float weightedHard = mSoldiersHard * 2.0f;

            // Little wins unless a weighted count is above it. 10 little, 6 medium (9) and 4 hard
            // (8) select LITTLE. An empty castle selects LITTLE too, so the soldier it regrows
            // before the next tact is the one an attacker takes, and no count drops below zero.
            if (mSoldiersLittle >= weightedMedium && mSoldiersLittle >= weightedHard) {
                mActiveSoldier = SoldierType.LITTLE;
            } else if (weightedMedium > weightedHard) {
                mActiveSoldier = SoldierType.MEDIUM;
            } else {
                mActiveSoldier = SoldierType.HARD;
            }
            lastChangedActiveSoldierType = pCurrentTime;
        }

        // check maximal count of soldiers
        if (mSoldiersLittle > MAX_COUNT_SOLDIERS) mSoldiersLittle = MAX_COUNT_SOLDIERS;
        if (mSoldiersMedium > MAX_COUNT_SOLDIERS) mSoldiersMedium = MAX_COUNT_SOLDIERS;
        if (mSoldiersHard > MAX_COUNT_SOLDIERS) mSoldiersHard = MAX_COUNT_SOLDIERS;

        if (pCurrentTime - lastChangedText > 200) {
            // Pads the little count to three characters, so 7 becomes "  7" and 42 becomes " 42";
            // medium and hard counts are not shown.
            text.setText(mSoldiersLittle < 10 ?
                    "  " + mSoldiersLittle : mSoldiersLittle < 100 ?
                    " " + mSoldiersLittle : "" + mSoldiersLittle);
            lastChangedText = pCurrentTime;
        }
    }

    public int getId() {
        return mModel.getId();
    }

    public List<Integer> getContactStationIds() {
        return mModel.getContactIds();
    }

    public GameSide getSideType() {
        return mSideType;
    }

    public void setSideType(final GameSide pSideType) {
        mSideType = pSideType;
    }

    public int getTargetId() {
        return mTargetId;
    }

    /**
     * Weighted total, truncated: 10 little, 3 medium and 1 hard give 10 + 4.5 + 2 = 16.5, returned
     * as 16.
     */
    public int getSoldiers() {
        return (int) (getSoldiersLittle() + getSoldiersMedium() * 1.5 + getSoldiersHard() * 2);
    }

    /**
     * Ignored while the active type has one soldier or fewer, which leaves the old target,
     * possibly -1, in place.
     */
    public void setTargetId(final int pTargetId) {
        if (hasSoldier()) {
            mTargetId = pTargetId;
        }
    }

    /**
     * True only when the active type has more than one soldier, so the last one is kept back;
     * other types are not counted, so 50 little with MEDIUM active and 1 medium gives false.
     */
    public boolean hasSoldier() {
        boolean result = true;
        switch (mActiveSoldier) {
            case MEDIUM:
                if (mSoldiersMedium <= 1) result = false;
                break;
            case HARD:
                if (mSoldiersHard <= 1) result = false;
                break;
            default:
                if (mSoldiersLittle <= 1) result = false;
                break;
        }
        return result;
    }

    /**
     * Removes one soldier of the active type and resets the target to -1 once that count is 1 or
     * less, so 2 little become 1 and the castle stops sending.
     */
    public void decSoldier() {
        switch (mActiveSoldier) {
            case MEDIUM:
                mSoldiersMedium--;
                if (mSoldiersMedium <= 1) mTargetId = -1;
                break;
            case HARD:
                mSoldiersHard--;
                if (mSoldiersHard <= 1) mTargetId = -1;
                break;
            default:
                mSoldiersLittle--;
                if (mSoldiersLittle <= 1) mTargetId = -1;
                break;
        }
    }

    /**
     * Types other than MEDIUM and HARD add to the little count; no cap applies here.
     */
    public void incSoldier(final SoldierType pSoldierType) {
        switch (pSoldierType) {
            case MEDIUM:
                mSoldiersMedium++;
                break;
            case HARD:
                mSoldiersHard++;
                break;
            default:
                mSoldiersLittle++;
                break;
        }
    }

    /**
     * The interval grows with the active type: with period P, a little soldier needs P since
     * mLastAddedSoldier, a medium one 1.5P and a hard one 2P.
     */
    public boolean hasCreateSoldier(final long pCurrentTime) {
        boolean result = true;
        switch (mActiveSoldier) {
            case MEDIUM:
                if (pCurrentTime - mLastAddedSoldier < (TimeConfig.PERIOD_SOLDIER * 1.5)) {
                    result = false;
                }
                break;
            case HARD:
                if (pCurrentTime - mLastAddedSoldier < (TimeConfig.PERIOD_SOLDIER * 2)) {
                    result = false;
                }
                break;
            default:
                if (pCurrentTime - mLastAddedSoldier < TimeConfig.PERIOD_SOLDIER) {
                    result = false;
                }
                break;
        }
        return result;
    }

    public void setLastAddedSoldier(final long pLastAddedSoldier) {
        mLastAddedSoldier = pLastAddedSoldier;
    }

    /**
     * Checks only this castle's contact list, so a link is one-way unless both models list each
     * other.
     */
    public boolean hasWay(final Castle pTargetCastle) {
        return mModel.getContactIds().contains(pTargetCastle.getId());
    }

    /**
     * PLAYER_2 and NOBODY keep the flag's existing colour.
     */
    public void setFlag(final GameSide pSideType) {
        switch (pSideType) {
            case PLAYER_1:
                mFlag.setColor(new Color(0, 0.5f, 1));
                break;
            case AI_1:
                mFlag.setColor(new Color(1, 0.25f, 0));
                break;
            case AI_2:
                mFlag.setColor(Color.GREEN);
                break;
            default:
                break;
        }
    }

    public int getSoldiersLittle() {
        return mSoldiersLittle;
    }

    public int getSoldiersMedium() {
        return mSoldiersMedium;
    }

    public int getSoldiersHard() {
        return mSoldiersHard;
    }

    /**
     * True when any castle of a different side has this castle's id as its target.
     */
    public boolean isTarget(final Collection<Castle> pCastles) {
        boolean result = false;
        for (Castle c : pCastles) {
            if (!mSideType.equals(c.getSideType()) && c.getTargetId() == getId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Always false for non-AI sides. For each castle c, an AI castle succeeds if it links directly
     * to a PLAYER_1 or NOBODY castle, or if c links to a castle of c's own side that some other
     * side targets; the indirect check runs for every c, linked to this castle or not. With
     * isTarget inside, the work grows with the cube of the castle count.
     */
    public boolean hasPotentialTarget(final Collection<Castle> pCastles) {
        boolean result = false;
        for (Castle c : pCastles) {
            // check the direct castle link
            if ((mSideType.equals(GameSide.AI_1) || mSideType.equals(GameSide.AI_2))) {
                if (hasWay(c)) {
                    if (c.getSideType().equals(GameSide.PLAYER_1) || c.getSideType().equals(GameSide.NOBODY)) {
                        result = true;
                        break;
                    }
                }

                // check indirect relations
                boolean linkedTargetFound = false;
                Iterator<Castle> iterator = pCastles.iterator();
                while (iterator.hasNext()) {
                    Castle t = iterator.next();
                    if (c.hasWay(t) && t.getSideType().equals(c.getSideType()) && t.isTarget(pCastles)) {
                        linkedTargetFound = true;
                        break;
                    }
                }
                if (linkedTargetFound) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Centres a background sprite on the castle and places the count label inside it; the
     * three-space initial text gives the label room for the three-character strings tact writes.
     */
    public void initText(final Font pFont, final TextureRegion pTextureRegion,
                         final VertexBufferObjectManager vertexBufferObjectManager) {
        Sprite s = new Sprite(getWidth() / 2 - pTextureRegion.getWidth() / 2,
                getHeight() / 2 - pTextureRegion.getHeight() / 2, pTextureRegion, vertexBufferObjectManager);
        font = pFont;
        text = new Text(s.getWidth() / 10, -s.getHeight() / 12, font, "   ", vertexBufferObjectManager);
        text.setSize(s.getWidth(), s.getHeight());
        s.attachChild(text);
        attachChild(s);
    }

    /**
     * Castles are equal when their models are, and models compare ids only, so counts and side do
     * not matter; hashCode uses the same model.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            Castle castle = (Castle) o;
            if (mModel != null ? !mModel.equals(castle.mModel) : castle.mModel != null) result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return mModel != null ? mModel.hashCode() : 0;
    }
}
