/*
 * Robolectric tests of battles played to their end and of the game rules beneath them: winning and
 * losing and what each stores in Prefs, garrison regrowth, starting garrisons, fights within one
 * engine tick, which drags set a castle's target, and what the computer aims at. Battles are
 * opened through the Battles rule, which unlocks the place in the stored progress and closes each
 * battle after the test. A test either lets the game threads run and waits on the views, or pauses
 * first and then drives castle and engine methods directly on the test thread.
 */
package com.renberen.bcastleswar.android.game;

import static com.renberen.bcastleswar.android.Gestures.drag;
import static com.renberen.bcastleswar.android.Gestures.waitUntil;
import static com.renberen.bcastleswar.android.game.Battles.castle;
import static com.renberen.bcastleswar.android.game.Battles.castles;
import static com.renberen.bcastleswar.android.game.Battles.engine;
import static com.renberen.bcastleswar.android.game.Battles.pause;
import static com.renberen.bcastleswar.android.game.Battles.send;
import static com.renberen.bcastleswar.android.game.Battles.text;
import static com.renberen.bcastleswar.android.game.Battles.waitForTheEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.andengine.entity.Entity;
import org.andengine.util.color.Color;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    @Rule
    public final Battles battles = new Battles();

    /**
     * Application context for reading and writing the Prefs that battles store their results in.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resource id of the star picture in the end dialog, read from Robolectric's shadow of its
     * drawable.
     */
    private static int resultStars(GameActivity battle) {
        return shadowOf(((ImageView) battle.findViewById(R.id.img_stars)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aBattleOpenedFromItsPlaceIsWonByCapturingTheEnemyCastle() throws Exception {
        GameActivity battle = battles.open(1, 2);

        // Place 2 of location 1 starts with the player in castle 1 and the computer in castle 2,
        // with the tutorial off and txt_back_2 holding 1 but hidden.
        assertEquals(2, castles(battle).size());
        assertEquals(GameSide.PLAYER_1, castle(battle, 1).getSideType());
        assertEquals(GameSide.AI_1, castle(battle, 2).getSideType());
        assertEquals(2, battle.getScene().getChildByIndex(1).getChildCount());
        assertEquals(4, battle.getScene().getChildByIndex(3).getChildCount());
        assertFalse(battle.findViewById(R.id.lt_tutor).isShown());
        assertEquals("1", text(battle, R.id.txt_back_2));
        assertFalse(battle.findViewById(R.id.txt_back_2).isShown());
        assertTrue(battle.findViewById(R.id.txt_time_2).isShown());

        send(battle, 1, 2);
        waitForTheEnd(battle);

        // After the win, castle 2 is the player's, its flag takes the colour (0, 0.5, 1),
        // progress_ava_0 is full and three stars show.
        Castle captured = castle(battle, 2);
        assertEquals(GameSide.PLAYER_1, captured.getSideType());
        assertEquals(new Color(0, 0.5f, 1).getARGBPackedInt(), captured.mFlag.getColor().getARGBPackedInt());
        assertEquals(100, ((ProgressBar) battle.findViewById(R.id.progress_ava_0)).getProgress());
        assertEquals("Victory!", text(battle, R.id.text_end_dialog_2));
        assertTrue(text(battle, R.id.txt_total_score).matches("Score: [1-9][0-9]*"));
        assertEquals(R.drawable.win_stars_3, resultStars(battle));
        assertTrue(battle.findViewById(R.id.img_next).isEnabled());
        // Stars are stored under the key level_index, here "1_2", and the location's progress
        // moves to the place won, 2.
        assertEquals(3, Prefs.getInt(app, "1_2"));
        assertEquals(2, Prefs.getInt(app, R.id.progress_location_1));
    }

    @Test
    public void aBattleIsLostWhenThePlayerHoldsNoCastleAndStoresNothing() throws Exception {
        GameActivity battle = battles.open(1, 3);

        // Sending castle 1 to castle 3 loses castle 1 to the computer, which ends the battle.
        send(battle, 1, 3);
        waitForTheEnd(battle);

        assertEquals(GameSide.AI_1, castle(battle, 1).getSideType());
        assertEquals("Defeat", text(battle, R.id.text_end_dialog_2));
        assertEquals(R.drawable.win_stars_0, resultStars(battle));
        assertFalse(battle.findViewById(R.id.img_next).isEnabled());
        // A defeat stores no stars for "1_3" and leaves progress at 2, the value openController
        // wrote to unlock place 3 (index 3 minus 1).
        assertEquals(0, Prefs.getInt(app, "1_3"));
        assertEquals(2, Prefs.getInt(app, R.id.progress_location_1));
    }

    @Test
    public void replayingAPlaceOnlyRaisesItsStarsAndLeavesTheProgress() throws Exception {
        // With progress preset to 5 and 1 star stored, the win raises the stars to 3 but does not
        // lower the progress to 2.
        Prefs.setInt(app, R.id.progress_location_1, 5);
        Prefs.setInt(app, "1_2", 1);
        GameActivity battle = battles.open(1, 2);

        send(battle, 1, 2);
        waitForTheEnd(battle);

        assertEquals(3, Prefs.getInt(app, "1_2"));
        assertEquals(5, Prefs.getInt(app, R.id.progress_location_1));
    }

    @Test
    public void theNextAttackerKillsTheDefenderThatAnEmptyCastleRegrows() throws Exception {
        GameActivity battle = battles.open(1, 2);
        // Paused so that the game thread stops changing castle 1 while the test drives it.
        pause(battle);
        Castle castle = castle(battle, 1);
        while (castle.getSoldiersLittle() > 0) {
            castle.decSoldier();
        }
        // A tick 2 s later regrows one defender in the emptied castle.
        castle.tact(System.currentTimeMillis() + 2000);
        assertEquals(1, castle.getSoldiersLittle());

        // Killing that defender leaves both counts at 0.
        castle.decSoldier();

        assertEquals(0, castle.getSoldiersLittle());
        assertEquals(0, castle.getSoldiers());
    }

    @Test
    public void castlesOfBothComputerSidesStartWithTheSameGarrison() throws Exception {
        GameActivity battle = battles.open(2, 10);
        // Restarting after the pause means the garrisons are read at their start, before the
        // running battle changed them.
        pause(battle);
        battle.findViewById(R.id.img_restart_p).performClick();

        assertEquals(GameSide.AI_1, castle(battle, 4).getSideType());
        assertEquals(GameSide.AI_2, castle(battle, 5).getSideType());
        assertEquals(TimeConfig.START_COUNT_SOLDIERS, castle(battle, 4).getSoldiersLittle());
        assertEquals(TimeConfig.START_COUNT_SOLDIERS, castle(battle, 5).getSoldiersLittle());
    }

    @Test
    public void aSoldierKilledInATickFightsNoOneElseInIt() throws Exception {
        GameActivity battle = battles.open(1, 2);
        pause(battle);
        GameEngine engine = engine(battle);
        Castle player = castle(battle, 1);
        Castle enemy = castle(battle, 2);
        // One enemy soldier and two of the player's, all moved to one point midway between the
        // castles so that they meet in the next tick.
        engine.addSoldier(enemy, player);
        engine.addSoldier(player, enemy);
        engine.addSoldier(player, enemy);
        Entity soldiers = battle.getScene().getChildByIndex(2);
        for (int i = 0; i < soldiers.getChildCount(); i++) {
            ((Soldier) soldiers.getChildByIndex(i)).getPosition().set((player.posX() + enemy.posX()) / 2, player.posY());
        }

        // After one tick at time 0, both counters read 1 and one frag is counted, so the second
        // player soldier found no one left to fight.
        engine.tact(0);

        assertEquals("1", text(battle, R.id.txt_ava_0_2));
        assertEquals("1", text(battle, R.id.txt_ava_1_2));
        assertEquals(1, engine.getFrags());
    }

    @Test
    public void aDragAimsOnlyFromTheOwnCastlesAlongTheirRoads() throws Exception {
        final GameActivity battle = battles.open(1, 4);
        final Castle player = castle(battle, 1);
        final Castle tower = castle(battle, 2);
        final Castle enemy = castle(battle, 3);
        // The computer's castle 3 has to aim at the tower, castle 2, within 2 s.
        waitUntil("the computer aims at the tower", 2000, () -> enemy.getTargetId() == tower.getId());

        // A drag from the computer's castle leaves its target unchanged.
        send(battle, 3, 1);
        assertEquals(tower.getId(), enemy.getTargetId());

        // A drag from castle 1 to a point 150 px above it, where no castle is, sets no target.
        drag(battle, player.posX(), player.posY(), player.posX(), player.posY() - 150);
        assertEquals(-1, player.getTargetId());

        send(battle, 1, 3);
        assertEquals(enemy.getId(), player.getTargetId());

        // After the drag from castle 2 to castle 3, castle 2 aims at castle 3 and castle 3 has no
        // target.
        send(battle, 2, 3);
        assertEquals(enemy.getId(), tower.getTargetId());
        assertEquals(-1, enemy.getTargetId());
    }

    @Test
    public void theComputerAttacksAWeakerNeighbourOrElseReinforcesTheFront() throws Exception {
        final GameActivity attack = battles.open(1, 4);
        // On place 4 of location 1 the computer's castle 3 picks castle 2.
        waitUntil("the computer picks a target", 2000, () -> castle(attack, 3).getTargetId() != -1);
        assertEquals(2, castle(attack, 3).getTargetId());

        // On place 10 of location 2 the rear castle 6 picks castle 4.
        final GameActivity reinforce = battles.open(2, 10);
        waitUntil("the rear castle picks a target", 2000, () -> castle(reinforce, 6).getTargetId() != -1);
        assertEquals(4, castle(reinforce, 6).getTargetId());
    }
}
