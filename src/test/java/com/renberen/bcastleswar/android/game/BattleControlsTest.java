/*
 * Robolectric tests of the battle controls around play: the pause overlay with its resume, restart
 * and menu buttons, back presses, the end dialog's Next button, the first place's tutorial, fights
 * on a road and the HUD's tick rate. Each test opens a battle through the Battles rule, which
 * presses the place on the sub-location screen and calls menu on every opened battle after the
 * test. The game runs its own threads in real time, so checks wait with within or waitUntil while
 * the main looper is idled. Results are read back through castles, text views and drawable
 * resource ids.
 */
package com.renberen.bcastleswar.android.game;

import static com.renberen.bcastleswar.android.Gestures.idle;
import static com.renberen.bcastleswar.android.Gestures.waitUntil;
import static com.renberen.bcastleswar.android.Gestures.within;
import static com.renberen.bcastleswar.android.game.Battles.castle;
import static com.renberen.bcastleswar.android.game.Battles.castles;
import static com.renberen.bcastleswar.android.game.Battles.send;
import static com.renberen.bcastleswar.android.game.Battles.text;
import static com.renberen.bcastleswar.android.game.Battles.waitForTheEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.Prefs;

import java.lang.reflect.Field;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class BattleControlsTest {

    /**
     * Keeps each battle it opens and calls menu on those not yet finishing after each test, so no
     * game thread runs on into the next test.
     */
    @Rule
    public final Battles battles = new Battles();

    /**
     * Resource id that the ImageView's drawable was created from, as Robolectric's shadow records
     * it, so a test can tell which tutorial picture is up.
     */
    private static int shown(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Whether the garrison of the player's first castle changes within 1.3 s, in which it grows once. */
    private static boolean garrisonChanges(GameActivity battle) throws Exception {
        // Samples castle 1 once and polls for 1300 ms; a running battle grows the garrison at
        // least once in that time, so false means the battle is held.
        final Castle castle = castle(battle, 1);
        final int before = castle.getSoldiersLittle();
        return within(1300, () -> castle.getSoldiersLittle() != before);
    }

    @Test
    public void pauseHoldsTheBattleUntilResumedAndRestartOrMenuLeaveIt() throws Exception {
        // Language 1 selects the text that the pause dialog is checked against below,
        // R.string.pause_dialog_ru.
        Prefs.setInt(RuntimeEnvironment.getApplication(), R.id.select_language, 1);
        ActivityController<GameActivity> controller = battles.openController(1, 2);
        final GameActivity battle = controller.get();
        View pause = battle.findViewById(R.id.lt_pause);
        send(battle, 1, 2);
        // Waits until txt_ava_0_2 leaves 0, so the restart below has a changed counter to reset.
        waitUntil("a defender falls", 8000, () -> !text(battle, R.id.txt_ava_0_2).equals("0"));

        battle.findViewById(R.id.img_pause_ui).performClick();
        assertTrue(pause.isShown());
        assertEquals(battle.getString(R.string.pause_dialog_ru), text(battle, R.id.text_pause_dialog_2));
        assertFalse(battle.findViewById(R.id.btn_pause).isShown());
        assertFalse(battle.findViewById(R.id.txt_time_2).isShown());
        // While paused, the overlay hides btn_pause and the timer, and the garrison does not grow.
        assertFalse(garrisonChanges(battle));

        // Back on the pause overlay resumes the battle instead of leaving it, so the garrison
        // grows again.
        battle.onBackPressed();
        assertFalse(pause.isShown());
        assertTrue(garrisonChanges(battle));

        // Pausing the activity itself also brings up the overlay, and resuming the activity keeps
        // it up until img_resume_p is clicked.
        controller.pause();
        assertTrue(pause.isShown());
        controller.resume();
        battle.findViewById(R.id.img_resume_p).performClick();
        assertFalse(pause.isShown());
        assertTrue(battle.findViewById(R.id.txt_time_2).isShown());

        battle.findViewById(R.id.img_pause_ui).performClick();
        battle.findViewById(R.id.img_restart_p).performClick();
        // Lets the main looper run what the restart posted before its results are read.
        idle(0);
        assertFalse(pause.isShown());
        // Restart puts the battle back at its start: the counter at 0, castle 2 back with the
        // computer with 10 soldiers, no target (-1) for castle 1, txt_back_2 at 1 and the timer
        // counting from 0:0.
        assertEquals("0", text(battle, R.id.txt_ava_0_2));
        assertEquals(GameSide.AI_1, castle(battle, 2).getSideType());
        assertEquals(10, castle(battle, 2).getSoldiersLittle());
        assertEquals(-1, castle(battle, 1).getTargetId());
        assertEquals("1", text(battle, R.id.txt_back_2));
        assertTrue(text(battle, R.id.txt_time_2).startsWith("0:0"));
        assertTrue(garrisonChanges(battle));

        // Menu from the pause overlay finishes the activity.
        battle.findViewById(R.id.img_pause_ui).performClick();
        battle.findViewById(R.id.img_menu_p).performClick();
        assertTrue(battle.isFinishing());
    }

    @Test
    public void aBattleLeftBeforeItsFirstLayoutStartsWhenItComesBack() throws Exception {
        // Built directly rather than through the Battles rule, so this test must call menu itself
        // at the end to stop the game.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(IntentExtras.LEVEL_EXTRA, 1).putExtra(IntentExtras.INDEX_EXTRA, 2);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent)
                .create().start().resume();

        // Pausing and resuming before visible leaves the activity before any layout; once visible,
        // the battle must run with no pause overlay and with the timer showing.
        controller.pause().resume().visible();

        assertFalse(controller.get().findViewById(R.id.lt_pause).isShown());
        assertTrue(controller.get().findViewById(R.id.txt_time_2).isShown());
        // This battle is not in the rule's list, so it is left here to end its threads.
        controller.get().menu();
    }

    @Test
    public void backKeepsTheResultAndNextAfterTheLastPlaceOfALocationOpensTheFirstOfTheNext() throws Exception {
        // Place 10 of location 1 is won by sending castle 1 to castle 3, and the end dialog then
        // has Next enabled.
        GameActivity battle = battles.open(1, 10);
        send(battle, 1, 3);
        waitForTheEnd(battle);
        assertTrue(battle.findViewById(R.id.img_next).isEnabled());

        // Back on the end dialog keeps the result up and does not open the pause overlay.
        battle.onBackPressed();
        assertFalse(battle.findViewById(R.id.lt_pause).isShown());
        assertTrue(battle.findViewById(R.id.lt_end_dialog).isShown());

        // Next from place 10 of location 1 opens place 1 of location 2, which has three castles
        // with castle 2 held by nobody.
        battle.findViewById(R.id.img_next).performClick();
        idle(0);

        assertFalse(battle.findViewById(R.id.lt_end_dialog).isShown());
        assertEquals(2, battle.getLevel());
        assertEquals(1, battle.getIndex());
        assertEquals(3, castles(battle).size());
        assertEquals(GameSide.NOBODY, castle(battle, 2).getSideType());
        assertTrue(battle.findViewById(R.id.txt_time_2).isShown());
    }

    @Test
    public void theFirstPlaceOpensWithATutorialThatNextStepsThrough() {
        GameActivity battle = battles.open(1, 1);
        View tutor = battle.findViewById(R.id.lt_tutor);
        View page1 = battle.findViewById(R.id.lt_tutor_1);
        View page2 = battle.findViewById(R.id.lt_tutor_2);
        View next = battle.findViewById(R.id.id_next);
        // The tutorial starts on page 2 with tutor_1 and its English picture tutor_1_en, and the
        // timer stays hidden while it shows.
        assertTrue(page2.isShown());
        assertEquals(R.drawable.tutor_1, shown(page2, R.id.img_tutor_2));
        assertEquals(R.drawable.tutor_1_en, shown(page2, R.id.img_tutor_2_2));
        assertEquals("Next", text(battle, R.id.id_next));
        assertFalse(battle.findViewById(R.id.txt_time_2).isShown());

        // The first Next keeps page 2 with the second pictures; the second Next moves to page 1
        // with tutor_3.
        next.performClick();
        idle(0);
        assertTrue(page2.isShown());
        assertEquals(R.drawable.tutor_2, shown(page2, R.id.img_tutor_2));
        assertEquals(R.drawable.tutor_2_en, shown(page2, R.id.img_tutor_2_2));

        next.performClick();
        idle(0);
        assertTrue(page1.isShown());
        assertFalse(page2.isShown());
        assertEquals(R.drawable.tutor_3, shown(page1, R.id.img_tutor_1));
        assertFalse(battle.findViewById(R.id.txt_time_2).isShown());

        // The last Next closes the tutorial and starts the timer.
        next.performClick();
        idle(0);
        assertFalse(tutor.isShown());
        assertEquals("1", text(battle, R.id.txt_back_2));
        assertTrue(battle.findViewById(R.id.txt_time_2).isShown());
    }

    @Test
    public void soldiersOfTwoSidesMeetingOnARoadFightWithAShot() throws Exception {
        final GameActivity battle = battles.open(1, 4);
        // The sound manager is a SoundPool whose Robolectric shadow records every play, which
        // shotsPlayed reads back.
        final SoundPool sounds = battle.getEngine().getSoundManager();
        // On place 4 of location 1 the computer's castle 3 sends to castle 2; sending castle 2 to
        // castle 3 then puts soldiers of both sides on the same road.
        waitUntil("the computer attacks the tower", 2000, () -> castle(battle, 3).getTargetId() == 2);

        send(battle, 2, 3);

        // Any play counts as a shot; after it, both sides' counters must leave 0.
        waitUntil("a shot is played", 8000, () -> shotsPlayed(sounds) > 0);
        waitUntil("both sides score", 2000,
                () -> !text(battle, R.id.txt_ava_0_2).equals("0") && !text(battle, R.id.txt_ava_1_2).equals("0"));
    }

    @Test
    public void theHudShowsTheRateOfTheEngineTicks() throws Exception {
        final GameActivity battle = battles.open(1, 2);
        // The first child of the HUD is the Text that shows the rate as "SC: " followed by a
        // number.
        final UIHandler hud = (UIHandler) battle.getCamera().getHUD();
        final Text rate = (Text) hud.getChildByIndex(0);

        // Waits until the text no longer contains X, then lets 500 ms more pass so that the number
        // read is a settled one.
        waitUntil("the rate shows", 2000, () -> !rate.getText().toString().contains("X"));
        Thread.sleep(500);

        // Strips the 4-character "SC: " prefix; the number must be positive and within 10 of the
        // FPS counter's value, so 58 against 60 passes.
        int shown = Integer.parseInt(rate.getText().toString().substring("SC: ".length()));
        assertTrue("rate " + shown, shown > 0);
        assertEquals(battle.getFpsCounter().getFPS(), shown, 10);
    }

    /** Robolectric's SoundPool keeps every play, and no public accessor lists those of descriptor loads. */
    @SuppressWarnings("unchecked")
    private static int shotsPlayed(SoundPool sounds) throws Exception {
        // The shadow's private playedSounds list holds every play, so its size is the count of
        // plays.
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List<Object>) played.get(Shadow.extract(sounds))).size();
    }
}
