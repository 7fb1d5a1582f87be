package com.renberen.bcastleswar.android.game;

import static com.renberen.bcastleswar.android.Gestures.drag;
import static com.renberen.bcastleswar.android.Gestures.openedController;
import static com.renberen.bcastleswar.android.Gestures.press;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberen.bcastleswar.android.Gestures;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.ui.SubLocationActivity;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.Prefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens battles as a user does, from the place on the sub-location screen, and leaves each one
 * through its Menu button at the end of the test, so that no game thread outlives its test.
 * Robolectric plays view animations, such as the countdown, through as the main looper idles.
 */
public class Battles extends ExternalResource {
    private static final int[] PROGRESS = {R.id.progress_location_1, R.id.progress_location_2, R.id.progress_location_3};

    private final List<ActivityController<GameActivity>> mOpened = new ArrayList<ActivityController<GameActivity>>();

    /** Opens the place, unlocking it first if the stored progress does not reach it yet. */
    public GameActivity open(int level, int index) {
        return openController(level, index).get();
    }

    public ActivityController<GameActivity> openController(int level, int index) {
        Context app = RuntimeEnvironment.getApplication();
        if (Prefs.getInt(app, PROGRESS[level - 1]) < index - 1) {
            Prefs.setInt(app, PROGRESS[level - 1], index - 1);
        }
        SubLocationActivity places = Robolectric.buildActivity(SubLocationActivity.class,
                new Intent(app, SubLocationActivity.class).putExtra(IntentExtras.LEVEL_EXTRA, level)).setup().get();
        ViewGroup rows = places.findViewById(R.id.layout_sub_locations);
        press(places, ((ViewGroup) rows.getChildAt((index - 1) / 5)).getChildAt((index - 1) % 5));
        ActivityController<GameActivity> battle = openedController(places, GameActivity.class);
        mOpened.add(battle);
        return battle;
    }

    @Override
    protected void after() {
        for (ActivityController<GameActivity> battle : mOpened) {
            if (!battle.get().isFinishing()) {
                battle.get().menu();
            }
        }
    }

    public static List<Castle> castles(GameActivity battle) {
        Entity layer = battle.getScene().getChildByIndex(4);
        List<Castle> castles = new ArrayList<Castle>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            castles.add((Castle) layer.getChildByIndex(i));
        }
        return castles;
    }

    public static Castle castle(GameActivity battle, int id) {
        for (Castle castle : castles(battle)) {
            if (castle.getId() == id) {
                return castle;
            }
        }
        throw new AssertionError("no castle " + id);
    }

    /** Pauses through the pause button and lets the game thread end the tick that it is in. */
    public static void pause(GameActivity battle) throws InterruptedException {
        battle.findViewById(R.id.img_pause_ui).performClick();
        Thread.sleep(100);
    }

    /** The battle's game engine, which the activity keeps to itself. */
    public static GameEngine engine(GameActivity battle) throws Exception {
        Field engine = GameActivity.class.getDeclaredField("mGameEngine");
        engine.setAccessible(true);
        return (GameEngine) engine.get(battle);
    }

    /** A drag on the game view from one castle's centre to another's. */
    public static void send(GameActivity battle, int fromId, int toId) {
        Castle from = castle(battle, fromId);
        Castle to = castle(battle, toId);
        drag(battle, from.posX(), from.posY(), to.posX(), to.posY());
    }

    public static String text(GameActivity battle, int id) {
        return ((TextView) battle.findViewById(id)).getText().toString();
    }

    public static void waitForTheEnd(final GameActivity battle) throws Exception {
        Gestures.waitUntil("the result dialog shows", 40000, () -> battle.findViewById(R.id.lt_end_dialog).isShown());
    }
}
