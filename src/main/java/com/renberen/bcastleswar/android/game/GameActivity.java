/*
 * Runs one game location as an AndEngine activity. It sets up engine options and a landscape
 * camera from GameConfig, loads the resource set for the level passed in the intent, and builds a
 * scene with a stretched background sprite. On the UI thread it stacks three Android layouts over
 * the game view: the in-game UI, the result dialog and the pause dialog. It then creates a
 * GameEngine that loads the location chosen by level and index. Play begins after a 3-2-1
 * countdown, with a three-step tutorial first on level 1 index 1. The dialogs and the countdown
 * share mGameEngine and mStatisticHandler, and most handlers assume initViews and its first layout
 * pass have already run.
 */
package com.renberen.bcastleswar.android.game;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.resources.ResourceManager;
import com.renberen.bcastleswar.android.resources.ResourceManager1;
import com.renberen.bcastleswar.android.resources.ResourceManager2;
import com.renberen.bcastleswar.android.resources.ResourceManager3;
import com.renberen.bcastleswar.android.ui.SettingsActivity;
import com.renberen.bcastleswar.android.ui.widgets.CastleImageView;
import com.renberen.bcastleswar.android.utils.IntentExtras;
import com.renberen.bcastleswar.android.utils.LocationManager;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSCounter;
import org.andengine.input.touch.controller.MultiTouchController;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity {
    private Camera mCamera;
    private Scene mScene;
    private ResourceManager mResourceManager;
    private FPSCounter mFpsCounter;
    private GameEngine mGameEngine;
    /**
     * Level (1 to 3) and index within the level (1 to 10), read from the intent and changed by
     * next(); together they select the location through getResLocation.
     */
    private int mLevel;
    private int mIndex;
    private View mEndLocation;
    private TextView mResultText0;
    private TextView mResultText1;
    private TextView mResultText2;
    private TextView mPauseText0;
    private TextView mPauseText1;
    private TextView mPauseText2;
    private View mPause;
    private View mPauseButton;
    private CastleImageView mResultStars;
    private TextView mTextBack1;
    private TextView mTextBack2;
    private GameConfig mGameConfig;
    private TextView mTotalText;
    /**
     * Created only in the first global layout pass inside initViews, so it stays null until then;
     * onPause and updateProgress check for that, other callers do not.
     */
    private StatisticHandler mStatisticHandler;
    /**
     * Seconds left in the start countdown; set to 3 and counted down to 1 by the mZoom listener
     * before the level starts.
     */
    private int mTimeToStart;
    private Animation mZoom;
    private Animation mZoom1;
    private View mLayoutTutor;
    private ImageView mTutor1;
    private ImageView mTutor1_1;
    private ImageView mTutor1_2;
    private View mTutor1Lt;
    private ImageView mTutor2;
    private ImageView mTutor2_1;
    private ImageView mTutor2_2;
    private View mTutor2Lt;
    private Animation mToTransparentTutor;
    private Animation mFromTransparentTutor;
    /**
     * Tutorial step, starting at 0; mTutorListener raises it to 1 and then 2, and the Next click
     * hides the tutorial once it reaches 2.
     */
    private int mSelectedTutor;

    @Override
    public EngineOptions onCreateEngineOptions() {
        mGameConfig = GameConfig.getInstance();
        mCamera = new Camera(0, 0, mGameConfig.getCameraWidth(), mGameConfig.getCameraHeight());
        // The first argument asks for fullscreen, and RatioResolutionPolicy keeps the camera's
        // aspect ratio on any screen, letterboxing if needed.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(mGameConfig.getCameraWidth(), mGameConfig.getCameraHeight()), this.mCamera);

        // Touch events are delivered at most every 40 ms, which limits how often the scene handles
        // touch moves.
        engineOptions.getTouchOptions().setTouchEventIntervalMilliseconds(40);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        // SCREEN_ON keeps the display awake during play without extra user action.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        return engineOptions;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // A missing extra counts as level 1, and any value other than 2 or 3 also falls back to
        // ResourceManager1, so an unknown level still loads a full resource set.
        final int level = getIntent().getIntExtra(IntentExtras.LEVEL_EXTRA, 1);
        switch (level) {
            case 2:
                mResourceManager = new ResourceManager2(this);
                break;
            case 3:
                mResourceManager = new ResourceManager3(this);
                break;
            default:
                mResourceManager = new ResourceManager1(this);
        }
        // Resources are only wrapped in a manager here; the engine waits for this callback before
        // it calls onCreateScene.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        mScene = new Scene();
        final Sprite spriteBackground = new Sprite(0, 0, mResourceManager.getBackground(), getVertexBufferObjectManager());
        // The background region is stretched to the camera size, so it fills the view whatever its
        // own pixel size is.
        spriteBackground.setSize(GameConfig.getInstance().getCameraWidth(), GameConfig.getInstance().getCameraHeight());
        // Black is the clear colour behind the sprite background.
        final SpriteBackground background = new SpriteBackground(0, 0, 0, spriteBackground);
        mScene.setBackground(background);

        // Replaces the default single-touch controller so the scene can receive more than one
        // pointer at a time.
        mEngine.setTouchController(new MultiTouchController());

        mFpsCounter = new FPSCounter();
        // The counter is registered in every build so the engine keeps measuring; it is only
        // drawn, through the UIHandler HUD, when GameConfig.DEBUG is set.
        mEngine.registerUpdateHandler(mFpsCounter);
        if (GameConfig.DEBUG) {
            mCamera.setHUD(new UIHandler(getVertexBufferObjectManager(), mFpsCounter, mResourceManager.getFont()));
        }

        // Read again here because onCreateResources kept the level only in a local; both default
        // to 1 when the extra is absent.
        mLevel = getIntent().getIntExtra(IntentExtras.LEVEL_EXTRA, 1);
        mIndex = getIntent().getIntExtra(IntentExtras.INDEX_EXTRA, 1);

        // View inflation and findViewById must happen on the UI thread, so the overlays, the
        // engine and the first countdown or tutorial are all set up inside this Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addContentView(getLayoutInflater().inflate(R.layout.layout_ui, null), new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT));

                // Each layout is added on top of the last, so the pause dialog sits above the
                // result dialog, which sits above the game UI.
                addContentView(getLayoutInflater().inflate(R.layout.dialog_end_location, null), new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT));

                addContentView(getLayoutInflater().inflate(R.layout.dialog_pause, null), new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT));

                // initViews needs the three layouts above already added, and it must come before
                // GameEngine is created, because the engine and the countdown use the views it
                // looks up.
                initViews();
                mGameEngine = new GameEngine(GameActivity.this);
                mGameEngine.newLevel(getResLocation());
                mGameEngine.start();

                // The very first location shows the tutorial instead of starting the countdown;
                // the countdown starts only when the tutorial is closed.
                if (mLevel == 1 && mIndex == 1) {
                    mLayoutTutor.setVisibility(View.VISIBLE);
                    mTutor2Lt.setVisibility(View.VISIBLE);

                    final TextView tvNext = (TextView) findViewById(R.id.id_next);
                    tvNext.setText(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.string.next : R.string.next_ru);

                    tvNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Steps 0 and 1 fade panel 1 in and panel 2 out; mToTransparentTutor
                            // ends in mTutorListener, which moves to the next step. At step 2 the
                            // third click closes the tutorial and starts the countdown.
                            if (mSelectedTutor == 0 || mSelectedTutor == 1) {
                                mTutor1Lt.startAnimation(mFromTransparentTutor);
                                mTutor2Lt.startAnimation(mToTransparentTutor);
                            } else if (mSelectedTutor == 2) {
                                mLayoutTutor.setVisibility(View.GONE);
                                backTimer();
                            }
                        }
                    });




                    // Panel 1 is preloaded with the second tutorial image so it shows the next
                    // page while it fades in over panel 2, which shows the first page.
                    mTutor1.setImageResource(R.drawable.tutor_2);
                    mTutor1_1.setVisibility(View.GONE);
                    mTutor1_2.setImageResource(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.drawable.tutor_2_en : R.drawable.tutor_2_ru);


                    mTutor2.setImageResource(R.drawable.tutor_1);
                    mTutor2_1.setVisibility(View.GONE);
                    mTutor2_2.setImageResource(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.drawable.tutor_1_en : R.drawable.tutor_1_ru);

                } else {
                    backTimer();
                }
            }
        });

        EasyTracker.getInstance(this);
        // Runs right after posting the UI Runnable, so the scene is handed to the engine without
        // waiting for the overlays or the GameEngine to exist.
        pOnCreateSceneCallback.onCreateSceneFinished(mScene);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    /**
     * Starts the countdown from 3 on the UI thread; the mZoom listener in initViews counts it down
     * and starts the level at the end.
     */
    private void backTimer() {
        mTimeToStart = 3;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextBack1.setText("" + mTimeToStart);
                mTextBack2.setText("" + mTimeToStart);
                // Each text view gets its own Animation instance, and only mZoom has a listener,
                // so mZoom alone paces the count.
                mTextBack1.startAnimation(mZoom);
                mTextBack2.startAnimation(mZoom1);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips this until the first layout has created the statistics handler, the last of the
        // views and handlers that pause() needs, and while the result dialog or the pause dialog is
        // already showing. That avoids pausing the statistics twice and drawing the pause dialog
        // over the result.
        if (mStatisticHandler != null && !mEndLocation.isShown() && !mPause.isShown()) {
            pause();
        }
    }

    /**
     * Back never finishes the activity directly. It resumes from the pause dialog, does nothing
     * while the tutorial or the result dialog is up, and otherwise opens the pause dialog.
     */
    @Override
    public void onBackPressed() {
        if (mPause.isShown()) {
            mPause.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            mGameEngine.setPaused(false);
            mStatisticHandler.start();
        } else if (!mLayoutTutor.isShown() && !mEndLocation.isShown()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before onCreateResources ran; the manager's
        // resources are cleared before the base class tears the engine down.
        if (mResourceManager != null) {
            mResourceManager.clear();
        }
        super.onDestroy();
    }

    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public FPSCounter getFpsCounter() {
        return mFpsCounter;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * A stars value of -1 means the location was lost. A win is saved under a key made of level
     * and index, for example "2_7" for level 2 index 7, and only when it beats the stored value,
     * so the best result is kept.
     */
    public void endLocation(final int stars) {
        final String tagStars = mLevel + "_" + mIndex;
        if (stars != -1 && Prefs.getInt(GameActivity.this, tagStars) < stars) {
            Prefs.setInt(this, tagStars, stars);
        }

        // This may be called from outside the UI thread, so the dialog is shown through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResultDialog(stars);
            }
        });
    }

    /**
     * Stops the game engine, the AndEngine engine and the statistics before finishing, so nothing
     * keeps updating once the activity closes.
     */
    public void menu() {
        mGameEngine.stop(true);
        mEngine.stop();
        mStatisticHandler.stop();
        finish();
    }

    /**
     * Called from a click on the UI thread, so it resets the dialogs and the countdown directly
     * instead of going through backTimer.
     */
    public void restart() {
        mEndLocation.setVisibility(View.GONE);
        mPause.setVisibility(View.GONE);
        mPauseButton.setVisibility(View.VISIBLE);
        mGameEngine.newLevel(getResLocation());
        // Statistics are cleared after the same location is reloaded; the countdown below restarts
        // them through mStatisticHandler.start once it ends.
        mStatisticHandler.clear();

        mTimeToStart = 3;
        mTextBack1.setText("" + mTimeToStart);
        mTextBack2.setText("" + mTimeToStart);
        mTextBack1.startAnimation(mZoom);
        mTextBack2.startAnimation(mZoom1);
    }

    /**
     * There are 10 locations per level and 3 levels. For example, level 1 index 10 becomes level 2
     * index 1. After level 3 index 10 the index wraps to 1, the level stays 3, and onBackPressed
     * runs before the reload below; with the result dialog still up it does nothing.
     */
    public void next() {
        if (mIndex < 10) {
            mIndex++;
        } else {
            mIndex = 1;
            if (mLevel < 3) {
                mLevel++;
            } else {
                onBackPressed();
            }
        }
        // After the level and index are advanced, the same reload and countdown as restart() runs
        // for the new location.
        mEndLocation.setVisibility(View.GONE);
        mPauseButton.setVisibility(View.VISIBLE);
        mGameEngine.newLevel(getResLocation());
        mStatisticHandler.clear();
        mTimeToStart = 3;
        mTextBack1.setText("" + mTimeToStart);
        mTextBack2.setText("" + mTimeToStart);
        mTextBack1.startAnimation(mZoom);
        mTextBack2.startAnimation(mZoom1);
    }

    /**
     * Maps index 1 to 10 onto array positions 0 to 9 of the table for the current level; for
     * example level 3 index 4 reads SUB_LOCATIONS_3[3]. Any level other than 2 or 3 uses the level
     * 1 table, and an index outside the table length throws ArrayIndexOutOfBoundsException.
     */
    private int getResLocation() {
        int out;
        switch (mLevel) {
            case 2:
                out = LocationManager.SUB_LOCATIONS_2[mIndex - 1];
                break;
            case 3:
                out = LocationManager.SUB_LOCATIONS_3[mIndex - 1];
                break;
            default:
                out = LocationManager.SUB_LOCATIONS_1[mIndex - 1];
        }
        return out;
    }

    /**
     * One listener serves both dialogs: ids ending in _p belong to the pause dialog, the others to
     * the result dialog, and img_pause_ui is the in-game pause button.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_menu || v.getId() == R.id.img_menu_p) {
                menu();
            } else if (v.getId() == R.id.img_restart || v.getId() == R.id.img_restart_p) {
                restart();
            } else if (v.getId() == R.id.img_next) {
                next();
            } else if (v.getId() == R.id.img_resume_p) {
                // Resume undoes pause(): it hides the dialog, shows the pause button again and
                // restarts the engine and the statistics, just as Back does while paused.
                mPause.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mGameEngine.setPaused(false);
                mStatisticHandler.start();
            } else if (v.getId() == R.id.img_pause_ui) {
                pause();
            }
        }
    };

    /**
     * Looks up the views from the three layouts added in onCreateScene and sets up the tutorial
     * and countdown animations. Sizing, click listeners and the statistics handler wait for the
     * first global layout pass, when view sizes are known.
     */
    private void initViews() {
        mEndLocation = findViewById(R.id.lt_end_dialog);
        mResultText0 = (TextView) findViewById(R.id.text_end_dialog_0);
        mResultText1 = (TextView) findViewById(R.id.text_end_dialog_1);
        mResultText2 = (TextView) findViewById(R.id.text_end_dialog_2);
        mTotalText = (TextView) findViewById(R.id.txt_total_score);
        mPause = findViewById(R.id.lt_pause);
        mPauseButton = findViewById(R.id.btn_pause);
        mPauseText0 = (TextView) findViewById(R.id.text_pause_dialog_0);
        mPauseText1 = (TextView) findViewById(R.id.text_pause_dialog_1);
        mPauseText2 = (TextView) findViewById(R.id.text_pause_dialog_2);
        mTextBack1 = (TextView) findViewById(R.id.txt_back_1);
        mTextBack2 = (TextView) findViewById(R.id.txt_back_2);

        mLayoutTutor = findViewById(R.id.lt_tutor);
        mTutor1Lt = findViewById(R.id.lt_tutor_1);
        mTutor1 = (ImageView) findViewById(R.id.img_tutor_1);
        mTutor1_1 = (ImageView) findViewById(R.id.img_tutor_1_1);
        mTutor1_2 = (ImageView) findViewById(R.id.img_tutor_1_2);

        mTutor2Lt = findViewById(R.id.lt_tutor_2);
        mTutor2 = (ImageView) findViewById(R.id.img_tutor_2);
        mTutor2_1 = (ImageView) findViewById(R.id.img_tutor_2_1);
        mTutor2_2 = (ImageView) findViewById(R.id.img_tutor_2_2);

        // Only the fade-out animation gets mTutorListener; both fades are started together, so its
        // end marks the end of each tutorial step.
        mToTransparentTutor = AnimationUtils.loadAnimation(this, R.anim.to_tr_tutor);
        mToTransparentTutor.setAnimationListener(mTutorListener);
        mFromTransparentTutor = AnimationUtils.loadAnimation(this, R.anim.from_tr_tutor);

        mZoom = AnimationUtils.loadAnimation(this, R.anim.zoom);
        mZoom1 = AnimationUtils.loadAnimation(this, R.anim.zoom);
        mZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTextBack1.setVisibility(View.VISIBLE);
                mTextBack2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With mTimeToStart at 3 the animation runs three times, showing 3, 2 and 1, and
                // after the third run the digits are hidden and the level starts.
                if (mTimeToStart > 1) {
                    mTimeToStart--;
                    mTextBack1.setText("" + mTimeToStart);
                    mTextBack2.setText("" + mTimeToStart);
                    mTextBack1.startAnimation(mZoom);
                    mTextBack2.startAnimation(mZoom1);
                } else {
                    mTextBack1.setVisibility(View.GONE);
                    mTextBack2.setVisibility(View.GONE);
                    // If the pause dialog is up when the count ends, neither the engine level nor
                    // the statistics are started here.
                    if (!mPause.isShown()) {
                        mGameEngine.startNewLevel();
                        mStatisticHandler.start();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The listener is attached to mResultText1 but resizes all overlays, because heights are
        // only known after layout.
        ViewTreeObserver vto = mResultText1.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int h = mResultText0.getHeight();
                    // Text size is set in pixels to 70% of the view's measured height; for example
                    // a 60 px tall view gets 42 px text.
                    mResultText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
                    h = mResultText1.getHeight();
                    mResultText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
                    h = mResultText2.getHeight();
                    mResultText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);

                    h = mPauseText0.getHeight();
                    mPauseText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
                    h = mPauseText1.getHeight();
                    mPauseText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
                    h = mPauseText2.getHeight();
                    mPauseText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);

                    // The countdown digits take the full height of mPauseText2, not their own
                    // height.
                    h = mPauseText2.getHeight();
                    mTextBack1.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1f);
                    mTextBack2.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 1f);

                    h = mTotalText.getHeight();
                    mTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.5f);

                    final CastleImageView imageView = (CastleImageView) findViewById(R.id.img_menu);
                    // Button icons are inset by a fifth of the button height, plus 3% of its width
                    // on the right and 15% of its height at the bottom. For a 200 x 100 px button:
                    // gap 20, gapX 6, gapY 15, so margins are 20, 20, 26, 35.
                    final int gap = imageView.getHeight() / 5;
                    // Click listeners are attached only here, so the dialog buttons do nothing
                    // before the first layout pass.
                    imageView.setOnClickListener(mOnClickListener);
                    findViewById(R.id.img_restart).setOnClickListener(mOnClickListener);
                    findViewById(R.id.img_next).setOnClickListener(mOnClickListener);

                    findViewById(R.id.img_menu_p).setOnClickListener(mOnClickListener);
                    findViewById(R.id.img_restart_p).setOnClickListener(mOnClickListener);
                    findViewById(R.id.img_resume_p).setOnClickListener(mOnClickListener);

                    final CastleImageView icMenu = (CastleImageView) findViewById(R.id.ic_menu);
                    final CastleImageView icRestart = (CastleImageView) findViewById(R.id.ic_restart);
                    final CastleImageView icNext = (CastleImageView) findViewById(R.id.ic_next);

                    final CastleImageView icMenuP = (CastleImageView) findViewById(R.id.ic_menu_p);
                    final CastleImageView icRestartP = (CastleImageView) findViewById(R.id.ic_restart_p);
                    final CastleImageView icResumeP = (CastleImageView) findViewById(R.id.ic_resume_p);

                    final int gapX = (int) (imageView.getWidth() * 0.03f);
                    final int gapY = (int) (imageView.getHeight() * 0.15f);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icMenu.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icMenu.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) icRestart.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icRestart.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) icNext.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icNext.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) icMenuP.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icMenuP.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) icRestartP.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icRestartP.setLayoutParams(lp);

                    lp = (RelativeLayout.LayoutParams) icResumeP.getLayoutParams();
                    lp.setMargins(gap, gap, gap + gapX, gap + gapY);
                    icResumeP.setLayoutParams(lp);

                    final CastleImageView imgPauseUi = (CastleImageView) findViewById(R.id.img_pause_ui);
                    imgPauseUi.setOnClickListener(mOnClickListener);
                    final CastleImageView icPauseUi = (CastleImageView) findViewById(R.id.ic_pause_ui);
                    lp = (RelativeLayout.LayoutParams) imgPauseUi.getLayoutParams();
                    // The pause button is pushed down by half its own height. For an 80 px tall
                    // button the top margin is 40, its icon inset is 8 on the left and top, 8 plus
                    // 3% of the width on the right, and 8 plus 8 at the bottom.
                    final int margin = imgPauseUi.getHeight() / 2;
                    lp.setMargins(0, margin, 0, 0);
                    imgPauseUi.setLayoutParams(lp);
                    final int gapPauseUi = margin / 5;
                    final int gapXPauseUi = (int) (imgPauseUi.getWidth() * 0.03f);
                    final int gapYPauseUi = (int) (margin * 0.2f);

                    lp = (RelativeLayout.LayoutParams) icPauseUi.getLayoutParams();
                    lp.setMargins(gapPauseUi, gapPauseUi, gapPauseUi + gapXPauseUi, gapPauseUi + gapYPauseUi);
                    icPauseUi.setLayoutParams(lp);

                    mResultStars = (CastleImageView) findViewById(R.id.img_stars);
                    // The statistics handler is created last, after all views are sized, and
                    // non-null mStatisticHandler is what onPause uses to tell that setup is done.
                    mStatisticHandler = new StatisticHandler(GameActivity.this);
                    mGameEngine.updateUserProgress();

                    // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older
                    // versions use the older method. Removing the listener makes this setup run
                    // once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mResultText1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mResultText1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Stops the engine and the statistics, then shows the pause dialog in the chosen language; RU
     * selects the Russian text and any other setting the default one.
     */
    private void pause() {
        mGameEngine.setPaused(true);
        mStatisticHandler.pause();
        switch (Prefs.getInt(this, R.id.select_language)) {
            case SettingsActivity.RU:
                mPauseText0.setText(R.string.pause_dialog_ru);
                mPauseText1.setText(R.string.pause_dialog_ru);
                mPauseText2.setText(R.string.pause_dialog_ru);
                break;
            default:
                mPauseText0.setText(R.string.pause_dialog);
                mPauseText1.setText(R.string.pause_dialog);
                mPauseText2.setText(R.string.pause_dialog);
        }
        mPause.setVisibility(View.VISIBLE);
        // INVISIBLE hides the pause button but keeps its space in the layout, so other views do
        // not shift.
        mPauseButton.setVisibility(View.INVISIBLE);
        mPause.invalidate();
        mPauseButton.invalidate();
    }

    private void showResultDialog(int stars) {
        // Next is disabled after a loss, so the player can only retry or leave.
        findViewById(R.id.img_next).setEnabled(stars != -1);
        // Only -1, 1, 2 and 3 change the star image; any other value keeps the previous image.
        switch (stars) {
            case -1:
                mResultStars.setImageResource(R.drawable.win_stars_0);
                break;
            case 1:
                mResultStars.setImageResource(R.drawable.win_stars_1);
                break;
            case 2:
                mResultStars.setImageResource(R.drawable.win_stars_2);
                break;
            case 3:
                mResultStars.setImageResource(R.drawable.win_stars_3);
                break;
        }

        switch (Prefs.getInt(this, R.id.select_language)) {
            case SettingsActivity.RU:
                mResultText0.setText(stars == -1 ? R.string.end_dialog_l_ru : R.string.end_dialog_w_ru);
                mResultText1.setText(stars == -1 ? R.string.end_dialog_l_ru : R.string.end_dialog_w_ru);
                mResultText2.setText(stars == -1 ? R.string.end_dialog_l_ru : R.string.end_dialog_w_ru);

                // The total score line is refreshed only on a win, so after a loss it keeps
                // whatever text it had before.
                if (stars != -1) {
                    mTotalText.setText(getString(R.string.total_score_ru, mStatisticHandler.getScore0()));
                }
                break;
            default:
                mResultText0.setText(stars == -1 ? R.string.end_dialog_l : R.string.end_dialog_w);
                mResultText1.setText(stars == -1 ? R.string.end_dialog_l : R.string.end_dialog_w);
                mResultText2.setText(stars == -1 ? R.string.end_dialog_l : R.string.end_dialog_w);

                if (stars != -1) {
                    mTotalText.setText(getString(R.string.total_score, mStatisticHandler.getScore0()));
                }
        }

        mEndLocation.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.INVISIBLE);
        // Statistics are paused while the result dialog is up and are restarted by the countdown
        // after restart or next.
        mStatisticHandler.pause();
    }

    /**
     * Unlike updateProgress, this has no null check and relies on the first layout pass having
     * created mStatisticHandler.
     */
    public void updateScore(GameSide side, float score) {
        mStatisticHandler.updateScore(side, score);
    }

    public void updateProgress(int p0, int p1, int p2) {
        if (mStatisticHandler != null) {
            mStatisticHandler.updateProgress(p0, p1, p2);
        }
    }

    public boolean hasSecondAI() {
        return mGameEngine.hasSecondAI();
    }

    @Override
    protected void onStart() {
        // Analytics starts before the base onStart and stops after the base onStop, so the tracked
        // span covers the whole visible lifetime.
        EasyTracker.getInstance(this).activityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private final Animation.AnimationListener mTutorListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After the first fade, panel 2 takes over the second page that panel 1 was showing,
            // and panel 1 is reloaded with the third page and hidden, ready for the next fade.
            if (mSelectedTutor == 0) {
                mTutor1Lt.clearAnimation();
                mTutor2Lt.clearAnimation();

                mTutor1.setImageResource(R.drawable.tutor_3);
                mTutor1_1.setVisibility(View.VISIBLE);

                mTutor1_1.setImageResource(R.drawable.tutor_1);
                mTutor1_1.setImageResource(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.drawable.tutor_3_1_en : R.drawable.tutor_3_1_ru);
                mTutor1_2.setImageResource(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.drawable.tutor_3_2_en : R.drawable.tutor_3_2_ru);


                mTutor2.setImageResource(R.drawable.tutor_2);
                mTutor2_1.setVisibility(View.GONE);
                mTutor2_2.setImageResource(Prefs.getInt(GameActivity.this, R.id.select_language) == SettingsActivity.EN ? R.drawable.tutor_2_en : R.drawable.tutor_2_ru);

                mTutor1Lt.setVisibility(View.INVISIBLE);
                mTutor2Lt.setVisibility(View.VISIBLE);
                mSelectedTutor++;
            } else if (mSelectedTutor == 1) {
                mTutor1Lt.clearAnimation();
                mTutor2Lt.clearAnimation();
                mSelectedTutor++;
                mTutor1Lt.setVisibility(View.VISIBLE);
                mTutor2Lt.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
