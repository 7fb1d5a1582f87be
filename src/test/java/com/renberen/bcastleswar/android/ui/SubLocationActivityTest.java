/*
 * Stores progress for location 2 and star counts for two of its places, then opens the place list
 * for level 2. It checks the ten place buttons, laid out in two rows of five: which are enabled,
 * which show the lock overlay, their labels and star images. It also checks that pressing a locked
 * place starts nothing, while an open place starts the battle with its index and level.
 */
package com.renberen.bcastleswar.android.ui;

import static com.renberen.bcastleswar.android.Gestures.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.game.GameActivity;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubLocationActivityTest {

    @Test
    public void placesOpenUpToTheProgressWithTheirStarsAndStartTheBattle() {
        Context app = RuntimeEnvironment.getApplication();
        // Progress 3 opens indices 0 to 3, that is places 1 to 4. Star keys read as level_place,
        // so "2_1" gives place 1 two stars and "2_2" gives place 2 three.
        Prefs.setInt(app, R.id.progress_location_2, 3);
        Prefs.setInt(app, "2_1", 2);
        Prefs.setInt(app, "2_2", 3);
        SubLocationActivity places = Robolectric.buildActivity(SubLocationActivity.class,
                new Intent(app, SubLocationActivity.class).putExtra(IntentExtras.LEVEL_EXTRA, 2)).setup().get();

        ViewGroup rows = places.findViewById(R.id.layout_sub_locations);
        assertEquals(2, rows.getChildCount());
        View[] items = new View[10];
        for (int i = 0; i < 10; i++) {
            // Position i sits in row i / 5 at column i % 5; for example, i = 7 is row 1, column 2.
            ViewGroup row = (ViewGroup) rows.getChildAt(i / 5);
            assertEquals(5, row.getChildCount());
            items[i] = row.getChildAt(i % 5);
            boolean open = i <= 3;
            assertEquals("place " + (i + 1), open, items[i].isEnabled());
            assertEquals(open ? View.GONE : View.VISIBLE, items[i].findViewById(R.id.ic_disable).getVisibility());
        }
        assertEquals("1", ((TextView) items[0].findViewById(R.id.txt_location)).getText().toString());
        assertEquals(R.drawable.location_stars_2, stars(items[0]));
        assertEquals(R.drawable.location_stars_3, stars(items[1]));
        // Place 3 has no stored stars, so it shows location_stars_0.
        assertEquals(R.drawable.location_stars_0, stars(items[2]));

        // items[4] is place 5, beyond the progress, so pressing it starts no activity.
        press(places, items[4]);
        assertNull(shadowOf(places).getNextStartedActivity());

        // items[2] is place 3. The battle intent carries 3 as INDEX_EXTRA, matching the place
        // label rather than the zero-based position, along with the level 2 the list was opened
        // for.
        press(places, items[2]);
        Intent battle = shadowOf(places).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), battle.getComponent().getClassName());
        assertEquals(3, battle.getIntExtra(IntentExtras.INDEX_EXTRA, -1));
        assertEquals(2, battle.getIntExtra(IntentExtras.LEVEL_EXTRA, -1));
    }

    private static int stars(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.ic_stars)).getDrawable()).getCreatedFromResId();
    }
}
