/*
 * Shows the sub-location grid for one level and starts the game for a chosen, unlocked
 * sub-location. onCreate reads the level from the launching intent, sizes and localizes the title,
 * and shows a banner ad when online. Each onResume reads the saved progress for that level and
 * rebuilds the grid, so unlocks earned in the game appear when the player returns. Item buttons
 * are configured after their first layout, once their width is known, and keep their index and
 * level as view tags. Touches are matched by screen coordinates against the kept item list, which
 * zooms the touched item and starts GameActivity on release.
 */
package com.renberen.bcastleswar.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.game.GameActivity;
import com.renberen.bcastleswar.android.ui.widgets.CastleImageView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewGradient;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewStroke;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.LocationManager;
import com.renberen.bcastleswar.android.utils.Prefs;
import com.renberen.bcastleswar.android.utils.Utils;

import java.util.ArrayList;

public class SubLocationActivity extends Activity {

    private LinearLayout layoutSubLocations;
    /**
     * Level number from the intent, 1 when absent; it selects the progress key, the sub-location
     * array, the background drawable and the star key prefix.
     */
    private int levelTag;
    private CastleTextView mTxtTitle0;
    private CastleTextViewGradient mTxtTitle1;
    private CastleTextViewStroke mTxtTitle2;
    private Animation zoomIn;
    /**
     * Saved progress for the current level, set by openLocation before the item layout listeners
     * read it.
     */
    private int progress;
    /**
     * Every item in the current grid, in order; cleared and refilled on each rebuild and scanned
     * by onTouchEvent for hit-testing.
     */
    private ArrayList<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_location);

        layoutSubLocations = (LinearLayout) findViewById(R.id.layout_sub_locations);
        levelTag = getIntent().getIntExtra(IntentExtras.LEVEL_EXTRA, 1);

        mTxtTitle0 = (CastleTextView) findViewById(R.id.txt_choose_location_0);
        mTxtTitle1 = (CastleTextViewGradient) findViewById(R.id.txt_choose_location_1);
        mTxtTitle2 = (CastleTextViewStroke) findViewById(R.id.txt_choose_location_2);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);

        // Height is zero before layout, so text sizing waits for the first global layout of the
        // middle title.
        ViewTreeObserver vto = mTxtTitle1.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // All three stacked titles get half the middle title's height in pixels, e.g.
                    // an 80 px tall title gives 40 px text; the listener then removes itself so
                    // this runs once.
                    float ts = mTxtTitle1.getHeight() * 0.5f;
                    mTxtTitle0.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
                    mTxtTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
                    mTxtTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);

                    // removeOnGlobalLayoutListener exists only from API 16, so older devices use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mTxtTitle1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mTxtTitle1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        updateLanguage();

        EasyTracker.getInstance(this);
        View v = findViewById(R.id.lt_ads_sub_locations);
        // The ad container is hidden and no ad is requested unless a non-roaming connection is up.
        if (Utils.isInternetAvailable(this)) {
            v.setVisibility(View.VISIBLE);
            AdView adView = (AdView) findViewById(R.id.adViewSL);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // Analytics tracking starts here and stops in onStop, so it covers the time the activity
        // is visible.
        EasyTracker.getInstance(this).activityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void updateLanguage() {
        // Only the Russian setting picks a separate string; any other stored value falls back to
        // the default title.
        switch (Prefs.getInt(this, R.id.select_language)) {
            case SettingsActivity.RU:
                mTxtTitle0.setText(R.string.choose_location_ru);
                mTxtTitle1.setText(R.string.choose_location_ru);
                mTxtTitle2.setText(R.string.choose_location_ru);
                break;
            default:
                mTxtTitle0.setText(R.string.choose_location);
                mTxtTitle1.setText(R.string.choose_location);
                mTxtTitle2.setText(R.string.choose_location);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume so it reflects progress saved while the game was
        // running.
        openLocation();
    }

    public void openLocation() {
        switch (levelTag) {
            case 2:
                progress = Prefs.getInt(this, R.id.progress_location_2);
                openLocation(LocationManager.SUB_LOCATIONS_2);
                break;
            case 3:
                progress = Prefs.getInt(this, R.id.progress_location_3);
                openLocation(LocationManager.SUB_LOCATIONS_3);
                break;
            default:
                progress = Prefs.getInt(this, R.id.progress_location_1);
                openLocation(LocationManager.SUB_LOCATIONS_1);
                break;
        }
    }

    /**
     * Only the array length is used, giving one button per entry. With ten entries, items 0–4 fill
     * the first row, which is attached at i == 4, and items 5–9 fill the second, attached at i ==
     * l - 1.
     */
    private void openLocation(int subLocations[]) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout layoutItems = null;

        // Old rows and the hit-test list are dropped first so repeated resumes do not stack
        // duplicate items.
        layoutSubLocations.removeAllViewsInLayout();
        views.clear();

        // Items are laid out in rows of five
        for (int i = 0, l = subLocations.length; i < l; i++) {
            if (i == 0 || i == 5) {
                layoutItems = (LinearLayout) layoutInflater.inflate(R.layout.layout_items_sub_locations, layoutSubLocations, false);
            }
            if (layoutItems != null) {
                View item = layoutInflater.inflate(R.layout.item_sub_location, layoutItems, false);

                if (item != null) {
                    initItem(item, i);
                    layoutItems.addView(item);
                    views.add(item);
                }
                if (i == 4 || i == l - 1) {
                    layoutSubLocations.addView(layoutItems);
                }
            }
        }

        layoutSubLocations.setVisibility(View.VISIBLE);
    }

    /**
     * Item setup waits for the item's first layout because the padding and text size scale with
     * its width, which is zero before then.
     */
    private void initItem(final View v, final int i) {
        ViewTreeObserver vto = v.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float sizeItem = v.getWidth();
                    // Example: a 200 px wide item gets p = 14, padding 14, 14, 28, 28 and 60 px
                    // text.
                    int p = (int) (sizeItem * 0.07);
                    CastleTextView btn = (CastleTextView) v.findViewById(R.id.txt_location);
                    CastleImageView imgLocation = (CastleImageView) v.findViewById(R.id.img_location);

                    switch (levelTag) {
                        case 2:
                            imgLocation.setImageResource(R.drawable.location_back_2);
                            break;
                        case 3:
                            imgLocation.setImageResource(R.drawable.location_back_3);
                            break;
                        default:
                            imgLocation.setImageResource(R.drawable.location_back_1);
                            break;
                    }

                    // Item i (zero-based) is unlocked when the saved progress is at least i, so
                    // progress 2 enables sub-locations 1 to 3.
                    v.setEnabled(progress >= i);

                    if (v.isEnabled()) {
                        v.findViewById(R.id.lt_location).setPadding(p, p, (int) (p + sizeItem * 0.07), (int) (p + sizeItem * 0.07));
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeItem * 0.3f);
                        btn.setText("" + (i + 1));
                        // The star count key is the level and the one-based index, e.g. "2_3" for
                        // level 2, sub-location 3.
                        String tagStars = levelTag + "_" + (i + 1);
                        setStars((CastleImageView) v.findViewById(R.id.ic_stars), Prefs.getInt(SubLocationActivity.this, tagStars));
                        // onTouchEvent puts these tags into the GameActivity intent; locked items
                        // never get them.
                        v.setTag(R.id.tag_index, i + 1);
                        v.setTag(R.id.tag_level, levelTag);
                    } else {
                        // Locked items show the disabled icon and hide the number and stars layout
                        // while keeping its space.
                        v.findViewById(R.id.ic_disable).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.lt_location).setVisibility(View.INVISIBLE);
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Maps a saved star count to its drawable; any value other than 1–3, including 0, shows the
     * empty-stars image.
     */
    private void setStars(CastleImageView imageView, int stars) {
        switch (stars) {
            case 1:
                imageView.setImageResource(R.drawable.location_stars_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.location_stars_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.location_stars_3);
                break;
            default:
                imageView.setImageResource(R.drawable.location_stars_0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, matched against each item's on-screen rectangle in inViewBounds.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            boolean has = false;
            for (View view : views) {
                if (inViewBounds(view, x, y)) {
                    // The animation_id tag marks the zoomed item. Zoom-in starts only when the
                    // finger enters a new item, and any other zoomed item is zoomed back out, so
                    // one item stays enlarged.
                    if (view.getTag(R.id.animation_id) == null) {
                        view.startAnimation(zoomIn);
                        view.setTag(R.id.animation_id, true);
                        for (View v : views) {
                            if (!v.equals(view)) {
                                if (v.getTag(R.id.animation_id) != null) {
                                    zoomOut(v);
                                    v.setTag(R.id.animation_id, null);
                                }
                            }
                        }
                    }
                    has = true;
                }
            }
            // The finger is off every item, so whatever is still zoomed shrinks.
            if (!has) {
                for (View view : views) {
                    if (view.getTag(R.id.animation_id) != null) {
                        zoomOut(view);
                        view.setTag(R.id.animation_id, null);

                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release every zoomed item shrinks, and the enabled item under the finger starts
            // the game with its stored index and level.
            for (View view : views) {
                if (view.getTag(R.id.animation_id) != null) {
                    zoomOut(view);
                    view.setTag(R.id.animation_id, null);
                }
                if (inViewBounds(view, x, y)) {
                    if (view.isEnabled()) {
                        Intent intent = new Intent(this, GameActivity.class);
                        intent.putExtra(IntentExtras.INDEX_EXTRA, (Integer) view.getTag(R.id.tag_index));
                        intent.putExtra(IntentExtras.LEVEL_EXTRA, (Integer) view.getTag(R.id.tag_level));
                        startActivity(intent);
                    }
                }
            }
        }

        return false;
    }

    private boolean inViewBounds(View view, int x, int y) {
        Rect outRect = new Rect();
        int[] location = new int[2];

        // getDrawingRect gives the view's local bounds; offsetting them by its screen position
        // puts them in the same frame as getRawX and getRawY.
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);

        return outRect.contains(x, y);
    }

    private void zoomOut(final View v) {
        // A new animation is made on each call, so several items can shrink at once;
        // clearAnimation at the end detaches it from the view.
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(zoomOutAnimation);
    }

}
