/*
 * Drives the main menu activity under Robolectric. launch() first checks that the menu is the
 * app's only launcher activity, then starts it. Each test then checks one area: the engine scene
 * and buttons, the play label in the stored language, or the exit confirmation. The language test
 * writes its preference before launching, so the activity reads that preference while it is being
 * set up.
 */
package com.renberen.bcastleswar.android.ui;

import static com.renberen.bcastleswar.android.Gestures.idle;
import static com.renberen.bcastleswar.android.Gestures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.utils.Prefs;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Resolves the launcher intent against the app's own package. The two asserts fail if the
     * manifest declares no launcher activity, more than one, or a different one. The same intent
     * then builds the activity, and setup() runs its lifecycle through to resumed.
     */
    static MenuActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(MenuActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherOpensTheMenuSceneWithMovingCloudsAndThePlayLabel() throws Exception {
        MenuActivity menu = launch();

        Scene scene = menu.getScene();
        // Child 0 of the scene is read as the background gradient. It must span the whole display
        // in pixels, and the zero delta demands an exact match.
        Entity gradient = scene.getChildByIndex(0);
        assertEquals(menu.getResources().getDisplayMetrics().widthPixels, gradient.getWidth(), 0);
        assertEquals(menu.getResources().getDisplayMetrics().heightPixels, gradient.getHeight(), 0);
        // Child 2 is read as the cloud group: exactly six clouds are expected, and the last one is
        // watched.
        final Entity clouds = scene.getChildByIndex(2);
        assertEquals(6, clouds.getChildCount());
        // startX is captured once and compared against later reads, because a cloud's x only
        // changes as the scene is updated over time.
        final float startX = clouds.getChildByIndex(5).getX();
        waitUntil("the clouds drift", 2000, () -> clouds.getChildByIndex(5).getX() != startX);

        assertEquals("Play", ((TextView) menu.findViewById(R.id.txt_play)).getText().toString());
        assertTrue(menu.findViewById(R.id.img_play).isShown());
        assertTrue(menu.findViewById(R.id.img_settings).isShown());
        assertTrue(menu.findViewById(R.id.img_exit).isShown());
    }

    @Test
    public void playLabelIsRussianWhenThatLanguageIsStored() {
        // Language 1 is stored before launch so the activity picks it up during setup. The
        // expected text comes from the play_ru resource.
        Prefs.setInt(RuntimeEnvironment.getApplication(), R.id.select_language, 1);

        MenuActivity menu = launch();

        assertEquals(menu.getString(R.string.play_ru), ((TextView) menu.findViewById(R.id.txt_play)).getText().toString());
    }

    @Test
    public void exitAsksFirstAndOnlyYesClosesTheApp() {
        MenuActivity menu = launch();
        View play = menu.findViewById(R.id.img_play);

        menu.findViewById(R.id.img_exit).performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(ExitDialog.TAG);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Exit the game?", ((TextView) dialog.getDialog().findViewById(R.id.text_exit_dialog_1)).getText().toString());
        // While the exit dialog is showing, the play button is invisible. Answering no must bring
        // it back without finishing the activity.
        assertEquals(View.INVISIBLE, play.getVisibility());

        dialog.getDialog().findViewById(R.id.img_no).performClick();
        idle(0);
        // Once the dialog is dismissed, getDialog() may be null, so this check accepts either a
        // null dialog or one that is no longer showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(menu.isFinishing());

        // Back must lead to the same confirmation dialog, found again by its tag. Only its yes
        // button finishes the activity.
        menu.onBackPressed();
        idle(0);
        dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(ExitDialog.TAG);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.img_yes).performClick();
        idle(0);
        assertTrue(menu.isFinishing());
    }
}
