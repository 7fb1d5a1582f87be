/*
 * Shows the three-level selection screen, unlocks levels 2 and 3 from saved progress, and opens
 * the sub-location screen for the tapped level. onCreate binds the views, sets localized text, and
 * loads a banner ad only when a connection is available. A one-shot global layout listener then
 * scales the text from measured heights, applies padding through updateViews, shows the main
 * layout and sets isCreated. onResume re-reads progress through updateLocations, which runs the
 * full updateViews only after that first layout pass. Touches the activity receives drive zoom-in
 * and zoom-out animations on the level panels and trigger navigation on release.
 */
package com.renberen.bcastleswar.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewGradient;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewStroke;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.Prefs;
import com.renberen.bcastleswar.android.utils.Utils;

public class LocationActivity extends Activity {

    /**
     * Becomes true only at the end of the first layout pass. Until then mPadding is still 0, so
     * updateLocations skips the padding and margin work.
     */
    private boolean isCreated;

    private CastleTextView mTxtTitle0;
    private CastleTextViewGradient mTxtTitle1;
    private CastleTextViewStroke mTxtTitle2;
    private CastleTextView mLevel1;
    private CastleTextView mLevel2;
    private CastleTextView mLevel3;
    private Animation zoomIn;
    private View l1, l2, l3;
    /**
     * Track which level panel is zoomed in. Each zoom-in then starts once per entry, and a
     * zoom-out runs only for a panel that was zoomed.
     */
    private boolean zoom1;
    private boolean zoom2;
    private boolean zoom3;
    private ImageView btnL1, btnL1D;
    private ImageView btnL2, btnL2D;
    private ImageView btnL3, btnL3D;
    /**
     * Base padding, set to 9% of the first button's height in the layout listener; updateViews
     * applies either this value or a third of it.
     */
    private int mPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        mTxtTitle0 = (CastleTextView) findViewById(R.id.txt_choose_level_0);
        mTxtTitle1 = (CastleTextViewGradient) findViewById(R.id.txt_choose_level_1);
        mTxtTitle2 = (CastleTextViewStroke) findViewById(R.id.txt_choose_level_2);
        mLevel1 = (CastleTextView) findViewById(R.id.txt_level_1);
        mLevel2 = (CastleTextView) findViewById(R.id.txt_level_2);
        mLevel3 = (CastleTextView) findViewById(R.id.txt_level_3);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);

        ViewTreeObserver vto = mTxtTitle1.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Scale text sizes to the laid-out views.
                    float textSize = mTxtTitle1.getHeight() * 0.5f;
                    mTxtTitle0.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mTxtTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mTxtTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    // Must be set before updateViews, which reads it; a 200 px button gives 18 px.
                    mPadding = (int) (btnL1.getHeight() * 0.09f);

                    updateViews();

                    // Level labels get 7% of the button height, so a 200 px button gives 14 px
                    // text.
                    textSize = btnL1.getHeight() * 0.07f;
                    mLevel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mLevel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mLevel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    // The main layout is made visible only after every size above has been
                    // applied.
                    findViewById(R.id.l_main).setVisibility(View.VISIBLE);

                    // Removing the listener makes the sizing run once. Before Jelly Bean only
                    // removeGlobalOnLayoutListener is available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        mTxtTitle1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    else mTxtTitle1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Set last, so updateLocations uses the full update only once mPadding holds a
                    // real value.
                    isCreated = true;
                }
            });
        }

        // These lookups run before any layout pass, so the buttons are bound by the time the
        // listener reads btnL1.
        l1 = findViewById(R.id.l_1);
        l2 = findViewById(R.id.l_2);
        l3 = findViewById(R.id.l_3);
        btnL1 = (ImageView) findViewById(R.id.btn_l_1);
        btnL2 = (ImageView) findViewById(R.id.btn_l_2);
        btnL3 = (ImageView) findViewById(R.id.btn_l_3);
        btnL1D = (ImageView) findViewById(R.id.btn_l_1_d);
        btnL2D = (ImageView) findViewById(R.id.btn_l_2_d);
        btnL3D = (ImageView) findViewById(R.id.btn_l_3_d);

        updateLanguage();

        EasyTracker.getInstance(this);

        View adsLayout = findViewById(R.id.lt_ads_locations);
        // Without a connection the ad area is GONE and takes no space.
        if (Utils.isInternetAvailable(this)) {
            adsLayout.setVisibility(View.VISIBLE);
            AdView adView = (AdView) this.findViewById(R.id.adViewL);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else adsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        EasyTracker.getInstance(this).activityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBackPressed() {
        // MenuActivity finishes itself when it opens this screen, so back starts it again instead
        // of returning to it.
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the locks on each resume, so progress saved while another screen was open is
        // shown.
        updateLocations();
    }

    private void updateLanguage() {
        // Any stored language other than RU falls through to the default strings.
        switch (Prefs.getInt(this, R.id.select_language)) {
            case SettingsActivity.RU:
                mTxtTitle0.setText(R.string.choose_level_ru);
                mTxtTitle1.setText(R.string.choose_level_ru);
                mTxtTitle2.setText(R.string.choose_level_ru);
                mLevel1.setText(R.string.level_1_ru);
                mLevel2.setText(R.string.level_2_ru);
                mLevel3.setText(R.string.level_3_ru);
                break;
            default:
                mTxtTitle0.setText(R.string.choose_level);
                mTxtTitle1.setText(R.string.choose_level);
                mTxtTitle2.setText(R.string.choose_level);
                mLevel1.setText(R.string.level_1);
                mLevel2.setText(R.string.level_2);
                mLevel3.setText(R.string.level_3);
                break;
        }
    }

    /**
     * resTag is the level number, 1 to 3, and is passed on unchanged as the level extra.
     */
    public void onClickLocation(int resTag) {
        Intent intent = new Intent(this, SubLocationActivity.class);
        intent.putExtra(IntentExtras.LEVEL_EXTRA, resTag);
        startActivity(intent);
    }

    /**
     * Before the first layout only the enabled state and the lock overlays change, because
     * mPadding is not known yet.
     */
    private void updateLocations() {
        if (isCreated) {
            updateViews();
        } else {
            // A location counts as done only when its progress is exactly 10. Level 2 needs
            // location 1 done, and level 3 needs location 2 done.
            btnL2.setEnabled(Prefs.getInt(this, R.id.progress_location_1) == 10);
            btnL2D.setVisibility(btnL2.isEnabled() ? View.INVISIBLE : View.VISIBLE);

            btnL3.setEnabled(Prefs.getInt(this, R.id.progress_location_2) == 10);
            btnL3D.setVisibility(btnL3.isEnabled() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void updateViews() {
        // Same rule as in updateLocations: progress must equal 10 for a location to count as done.
        boolean isLocation1Done = Prefs.getInt(this, R.id.progress_location_1) == 10;
        boolean isLocation2Done = Prefs.getInt(this, R.id.progress_location_2) == 10;

        btnL2.setEnabled(isLocation1Done);
        btnL2D.setVisibility(isLocation1Done ? View.INVISIBLE : View.VISIBLE);
        btnL3.setEnabled(isLocation2Done);
        btnL3D.setVisibility(isLocation2Done ? View.INVISIBLE : View.VISIBLE);

        // The furthest unlocked level gets a third of the padding, which draws its image larger;
        // the other levels get full padding. With mPadding 18: nothing done gives 6/18/18,
        // location 1 done gives 18/6/18, and location 2 done gives 18/18/6 whatever location 1's
        // state.
        int padding1 = !isLocation1Done && !isLocation2Done ? mPadding / 3 : mPadding;
        int padding2 = isLocation1Done && !isLocation2Done ? mPadding / 3 : mPadding;
        int padding3 = isLocation2Done ? mPadding / 3 : mPadding;

        btnL1.setPadding(padding1, padding1, padding1, padding1);
        btnL2.setPadding(padding2, padding2, padding2, padding2);
        btnL3.setPadding(padding3, padding3, padding3, padding3);

        // Update level margins.
        LinearLayout ll = (LinearLayout) findViewById(R.id.l_l_1);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        rp.setMargins(padding1, padding1, padding1, padding1);
        // The inner layout keeps centered and takes the same margins, so it shrinks or grows with
        // its button.
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ll.setLayoutParams(rp);
        ll.requestLayout();

        ll = (LinearLayout) findViewById(R.id.l_l_2);
        rp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        rp.setMargins(padding2, padding2, padding2, padding2);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ll.setLayoutParams(rp);
        ll.requestLayout();

        ll = (LinearLayout) findViewById(R.id.l_l_3);
        rp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        rp.setMargins(padding3, padding3, padding3, padding3);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ll.setLayoutParams(rp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (inViewBounds(btnL1, x, y)) {
                if (!zoom1) {
                    // The shared zoomIn instance is started directly, and the flag keeps it from
                    // restarting on every MOVE event.
                    l1.startAnimation(zoomIn);
                    zoom1 = true;
                }
                if (zoom2) {
                    anim(l2, R.anim.zoomout);
                    zoom2 = false;
                }
                if (zoom3) {
                    anim(l3, R.anim.zoomout);
                    zoom3 = false;
                }
            } else if (inViewBounds(btnL2, x, y)) {
                if (zoom1) {
                    anim(l1, R.anim.zoomout);
                    zoom1 = false;
                }
                if (!zoom2) {
                    l2.startAnimation(zoomIn);
                    zoom2 = true;
                }
                if (zoom3) {
                    anim(l3, R.anim.zoomout);
                    zoom3 = false;
                }
            } else if (inViewBounds(btnL3, x, y)) {
                if (zoom1) {
                    anim(l1, R.anim.zoomout);
                    zoom1 = false;
                }
                if (zoom2) {
                    anim(l2, R.anim.zoomout);
                    zoom2 = false;
                }
                if (!zoom3) {
                    l3.startAnimation(zoomIn);
                    zoom3 = true;
                }
            } else zoomOutAll();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            zoomOutAll();
            // zoomOutAll runs first, so every panel is reset before navigation starts.
            if (inViewBounds(btnL1, x, y)) onClickLocation(1);
            else if (btnL2.isEnabled() && inViewBounds(btnL2, x, y)) onClickLocation(2);
            else if (btnL3.isEnabled() && inViewBounds(btnL3, x, y)) onClickLocation(3);
        }
        return false;
    }

    /**
     * Every flag is cleared even when no zoom-out is needed, so the next entry on any button zooms
     * in again.
     */
    private void zoomOutAll() {
        if (zoom1) anim(l1, R.anim.zoomout);
        zoom1 = false;
        if (zoom2) anim(l2, R.anim.zoomout);
        zoom2 = false;
        if (zoom3) anim(l3, R.anim.zoomout);
        zoom3 = false;
    }

    /**
     * Loads a fresh Animation on each call so that its listener belongs to this view. When the
     * animation ends, clearAnimation detaches it from the view.
     */
    private void anim(final View view, int idAnimation) {
        Animation anim = AnimationUtils.loadAnimation(this, idAnimation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(anim);
    }

    /**
     * getDrawingRect gives the view's own coordinates, so the rectangle is shifted by the view's
     * screen position to match getRawX and getRawY. A 100×100 view at (50, 300) becomes the
     * rectangle (50,300)-(150,400), and a touch at (120, 350) is inside it. Rect.contains excludes
     * the right and bottom edges.
     */
    private boolean inViewBounds(View view, int x, int y) {
        Rect outRect = new Rect();
        int[] location = new int[2];
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);

        outRect.offset(location[0], location[1]);

        return outRect.contains(x, y);
    }
}
