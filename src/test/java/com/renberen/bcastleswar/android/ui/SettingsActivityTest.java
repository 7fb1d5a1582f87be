/*
 * Tests the settings screen in two setups. When opened from a running menu, it checks the sound
 * icons and the language toggle, and that the menu's play label follows the new language once the
 * menu resumes. When started on its own, it checks which page the rate button opens. Images are
 * compared by the drawable resource they were created from, read through Robolectric shadows.
 * Texts are compared by the strings their views currently hold.
 */
package com.renberen.bcastleswar.android.ui;

import static com.renberen.bcastleswar.android.Gestures.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * These are the two addresses the rate button may open; the second test registers viewer
     * activities for them to control which one can be started.
     */
    private static final String MARKET = "market://details?id=com.renberen.bcastleswar.android";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.renberen.bcastleswar.android";

    /**
     * Returns the resource id that the ImageView's current drawable was built from, so icons can
     * be compared with R.drawable constants.
     */
    private static int shown(SettingsActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheSoundStateAndSwitchTheLanguageOfTheApp() {
        // Writes the music_on flag straight into the app's preference file, keyed by the string
        // form of its view id.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.preference_file), 0)
                .edit().putBoolean(String.valueOf(R.id.music_on), true).commit();
        ActivityController<MenuActivity> menuController = Robolectric.buildActivity(MenuActivity.class).setup();
        menuController.get().findViewById(R.id.img_settings).performClick();
        SettingsActivity settings = opened(menuController.get(), SettingsActivity.class);
        // The menu is paused while settings is in front, so that the later resume() runs the
        // menu's resume path. That is where the play label is expected to pick up the new
        // language.
        menuController.pause();

        assertEquals(R.drawable.mute_icon, shown(settings, R.id.ic_music));
        assertEquals(R.drawable.soundoff_icon, shown(settings, R.id.ic_sound));
        assertFalse(settings.findViewById(R.id.img_music).isEnabled());
        assertFalse(settings.findViewById(R.id.img_sound).isEnabled());
        assertEquals("Settings", text(settings, R.id.txt_settings_2));
        assertEquals("English", text(settings, R.id.txt_language));
        assertEquals(R.drawable.flag_gb, shown(settings, R.id.img_flag));

        // One click switches English to Russian. It stores RU and relabels all three settings
        // titles, the rate text and the language name, and swaps the flag to flag_ru.
        settings.findViewById(R.id.img_language).performClick();

        assertEquals(SettingsActivity.RU, Prefs.getInt(settings, R.id.select_language));
        assertEquals(settings.getString(R.string.settings_ru), text(settings, R.id.txt_settings_0));
        assertEquals(settings.getString(R.string.settings_ru), text(settings, R.id.txt_settings_1));
        assertEquals(settings.getString(R.string.settings_ru), text(settings, R.id.txt_settings_2));
        assertEquals(settings.getString(R.string.rate_me_ru), text(settings, R.id.txt_rate));
        assertEquals(settings.getString(R.string.russian), text(settings, R.id.txt_language));
        assertEquals(R.drawable.flag_ru, shown(settings, R.id.img_flag));
        menuController.resume();
        assertEquals(settings.getString(R.string.play_ru), ((TextView) menuController.get().findViewById(R.id.txt_play)).getText().toString());

        // A second click switches back to EN, so the button alternates between the two languages.
        settings.findViewById(R.id.img_language).performClick();

        assertEquals(SettingsActivity.EN, Prefs.getInt(settings, R.id.select_language));
        assertEquals("English", text(settings, R.id.txt_language));
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageWhenNoStoreIsThere() {
        // With checkActivities on, Robolectric refuses to start an activity unless something
        // resolves its intent. The registered viewers therefore decide which address the rate
        // click can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addViewer(WEB);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Only the web viewer exists at this point, so the click has to fall back to WEB.
        settings.findViewById(R.id.img_rate).performClick();
        assertEquals(WEB, shadowOf(settings).getNextStartedActivity().getDataString());

        // Once a viewer for MARKET is also registered, the same click must prefer the store page.
        addViewer(MARKET);
        settings.findViewById(R.id.img_rate).performClick();
        assertEquals(MARKET, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /**
     * Registers a made-up activity in the shadow package manager that resolves ACTION_VIEW for
     * exactly this address.
     */
    private static void addViewer(String uri) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), viewer);
    }
}
