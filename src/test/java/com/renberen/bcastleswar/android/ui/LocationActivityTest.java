/*
 * Robolectric tests of the location screen: Play on the menu opens it, a location button opens the
 * sub-location screen for its level only when that location is unlocked, and the banner area
 * depends on the network. Unlocking follows the previous location's progress stored in Prefs,
 * which tests set before the screen is created or while it is stopped. Buttons are pressed with
 * Gestures touches, and what a press started is read from Robolectric's record of started
 * activities.
 */
package com.renberen.bcastleswar.android.ui;

import static com.renberen.bcastleswar.android.Gestures.opened;
import static com.renberen.bcastleswar.android.Gestures.press;
import static com.renberen.bcastleswar.android.Gestures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * Presses the button and returns the LEVEL_EXTRA of the sub-location screen it started, or -1
     * when the intent has none; opened fails if nothing was started.
     */
    private static int openedLevel(LocationActivity locations, int button) {
        press(locations, locations.findViewById(button));
        return opened(locations, SubLocationActivity.class).getIntent().getIntExtra(IntentExtras.LEVEL_EXTRA, -1);
    }

    @Test
    public void playShowsTheLocationsAndOnlyAFinishedLocationOpensTheNext() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.img_play).performClick();
        assertTrue(menu.isFinishing());
        LocationActivity locations = opened(menu, LocationActivity.class);
        assertTrue(locations.findViewById(R.id.l_main).isShown());
        assertTrue(locations.findViewById(R.id.lt_ads_locations).isShown());

        // With no stored progress, btn_l_2_d shows over location 2 and a press on btn_l_2 starts
        // nothing.
        View button2 = locations.findViewById(R.id.btn_l_2);
        assertTrue(locations.findViewById(R.id.btn_l_2_d).isShown());
        press(locations, button2);
        assertNull(shadowOf(locations).getNextStartedActivity());

        View button1 = locations.findViewById(R.id.btn_l_1);
        int[] at = new int[2];
        button1.getLocationOnScreen(at);
        // A touch 10 px inside button 1: the down alone starts an animation on l_1, and the up
        // opens level 1.
        touch(locations, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        assertNotNull(locations.findViewById(R.id.l_1).getAnimation());
        touch(locations, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
        assertEquals(1, opened(locations, SubLocationActivity.class).getIntent().getIntExtra(IntentExtras.LEVEL_EXTRA, -1));

        // Back finishes the screen and starts the menu.
        locations.onBackPressed();
        assertTrue(locations.isFinishing());
        opened(locations, MenuActivity.class);
    }

    @Test
    public void eachFinishedLocationUnlocksTheNextOne() {
        // Progress 10 in location 1 unlocks location 2, while location 3 stays behind btn_l_3_d
        // because location 2 has no progress.
        Prefs.setInt(RuntimeEnvironment.getApplication(), R.id.progress_location_1, 10);
        LocationActivity locations = Robolectric.buildActivity(LocationActivity.class).setup().get();

        assertFalse(locations.findViewById(R.id.btn_l_2_d).isShown());
        assertEquals(2, openedLevel(locations, R.id.btn_l_2));
        assertTrue(locations.findViewById(R.id.btn_l_3_d).isShown());
        press(locations, locations.findViewById(R.id.btn_l_3));
        assertNull(shadowOf(locations).getNextStartedActivity());
    }

    @Test
    public void aLocationFinishedMeanwhileOpensOnReturn() {
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
        controller.pause().stop();
        // Progress is written while the screen is stopped, so the screen has to read it again on
        // restart for location 2 to open.
        Prefs.setInt(RuntimeEnvironment.getApplication(), R.id.progress_location_1, 10);
        controller.restart().start().resume();

        assertFalse(controller.get().findViewById(R.id.btn_l_2_d).isShown());
        assertEquals(2, openedLevel(controller.get(), R.id.btn_l_2));
    }

    @Test
    public void theBannerAreaIsLeftOutWithoutANetwork() {
        // With no active network, the banner area is set to GONE and takes no space.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        LocationActivity locations = Robolectric.buildActivity(LocationActivity.class).setup().get();

        assertEquals(View.GONE, locations.findViewById(R.id.lt_ads_locations).getVisibility());
    }
}
