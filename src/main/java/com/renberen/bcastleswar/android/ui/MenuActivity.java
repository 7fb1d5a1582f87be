/*
 * Runs the main menu on an AndEngine game activity. A fixed-landscape engine draws a gradient
 * background sprite in a Scene, and an inflated Android layout with play, settings and exit
 * controls is added over it. AndEngine calls onCreateEngineOptions, onCreateResources and
 * onCreateScene in that order, so gameConfig and the sprite exist before the scene attaches them.
 * The overlay views are bound on the UI thread and sized once by a global layout listener.
 * MenuEngine starts with the scene and follows the activity's pause and resume. Exit opens a
 * dialog and hides the overlay until resume() shows it again.
 */
package com.renberen.bcastleswar.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.game.GameConfig;
import com.renberen.bcastleswar.android.ui.widgets.CastleImageView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextView;
import com.renberen.bcastleswar.android.utils.Prefs;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.LinearGradientFillBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MenuActivity extends SimpleBaseGameActivity {

    //========================================
    // Fields
    //========================================

    private GameConfig gameConfig;
    /**
     * Created in onCreateResources and handed out through getResourceMenuManager.
     */
    private ResourceMenuManager resourceMenuManager;
    private Camera camera;
    private MenuEngine menuEngine;
    private Scene scene;

    private Sprite brightBackgroundSprite;

    private View mMainView;
    private RelativeLayout mBaseLayout;
    private CastleTextView mTxtPlay;
    private CastleImageView mImSettings;
    private CastleImageView mImExit;
    private CastleImageView mImPlay;
    private CastleImageView mIcExit;
    private CastleImageView mIcSettings;

    //========================================
    // Abstract Methods Of SimpleBaseGameActivity
    //========================================

    @Override
    public EngineOptions onCreateEngineOptions() {
        gameConfig = GameConfig.getInstance();
        // The camera spans GameConfig's width and height. RatioResolutionPolicy keeps that aspect
        // ratio when fitting the surface to the screen.
        camera = new Camera(0, 0, gameConfig.getCameraWidth(), gameConfig.getCameraHeight());
        EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(gameConfig.getCameraWidth(), gameConfig.getCameraHeight()),
                camera);
        engineOptions.getRenderOptions().setDithering(true);
        // Limits touch events to one every 40 ms, about 25 per second.
        engineOptions.getTouchOptions().setTouchEventIntervalMilliseconds(40);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        // Keeps the screen on while the menu is showing.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        return engineOptions;
    }

    @Override
    protected void onCreateResources() {
        // Fill bitmap texture atlas source.
        BitmapTextureAtlas backgroundGradientTexture = new BitmapTextureAtlas(
                getTextureManager(),
                2,
                512,
                TextureOptions.NEAREST);
        // The gradient runs only vertically, from one blue at the bottom to another at the top, so
        // a 2×512 source is enough; the sprite stretches it to the full camera size.
        EmptyBitmapTextureAtlasSource emptyBitmapTextureAtlasSource = new EmptyBitmapTextureAtlasSource(2, 512);
        final LinearGradientFillBitmapTextureAtlasSourceDecorator backgroundGradientEmptyBitmapTextureAtlasSourceDecorator = new LinearGradientFillBitmapTextureAtlasSourceDecorator(
                emptyBitmapTextureAtlasSource,
                new RectangleBitmapTextureAtlasSourceDecoratorShape(),
                Color.rgb(205, 230, 247), Color.rgb(32, 162, 223),
                LinearGradientFillBitmapTextureAtlasSourceDecorator.LinearGradientDirection.BOTTOM_TO_TOP);
        // Create texture region.
        TextureRegion backgroundGradientTextureRegion = TextureRegionFactory.createFromSource(backgroundGradientTexture,
                backgroundGradientEmptyBitmapTextureAtlasSourceDecorator, 0, 0);
        // The atlas must be loaded before the sprite that uses its region is drawn.
        backgroundGradientTexture.load();

        // A full-camera background sprite, attached first in onCreateScene so it sits behind
        // everything else.
        brightBackgroundSprite = new Sprite(0, 0, gameConfig.getCameraWidth(),
                gameConfig.getCameraHeight(), backgroundGradientTextureRegion, getVertexBufferObjectManager());

        resourceMenuManager = new ResourceMenuManager(this);
    }

    @Override
    protected Scene onCreateScene() {
        scene = new Scene();


        scene.attachChild(brightBackgroundSprite);

        mMainView = LayoutInflater.from(this).inflate(R.layout.activity_menu, null, false);
        // Adding and binding views must happen on the UI thread. Because this runnable runs later,
        // onResume and visibilityViews can find these fields still null, which is why they check
        // for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addContentView(mMainView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                mBaseLayout = (RelativeLayout) findViewById(R.id.base_layout);
                mImSettings = (CastleImageView) findViewById(R.id.img_settings);
                mImExit = (CastleImageView) findViewById(R.id.img_exit);
                mImPlay = (CastleImageView) findViewById(R.id.img_play);
                mIcExit = (CastleImageView) findViewById(R.id.ic_exit);
                mIcSettings = (CastleImageView) findViewById(R.id.ic_settings);
                mTxtPlay = (CastleTextView) findViewById(R.id.txt_play);
                ViewTreeObserver vto = mBaseLayout.getViewTreeObserver();
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Both icons take their margins from the exit button's size. A 120×100
                            // button gives 12 px margins and an 8 px extra, so the bottom margin
                            // is 20.
                            int width = mImExit.getWidth();
                            int height = mImExit.getHeight();

                            // Update exit icon & settings icon.
                            int extra = (int) (height * 0.08f);
                            int margins = width / 10;
                            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) mIcExit.getLayoutParams();
                            l.topMargin = margins;
                            l.bottomMargin = extra + margins;
                            mIcExit.setLayoutParams(l);

                            l = (FrameLayout.LayoutParams) mIcSettings.getLayoutParams();
                            l.topMargin = margins;
                            l.bottomMargin = extra + margins;
                            mIcSettings.setLayoutParams(l);

                            // Update play text.
                            int paddingRight = (int) (mImPlay.getWidth() * 0.03f);
                            int paddingBottom = (int) (mImPlay.getHeight() * 0.200f);
                            mTxtPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImPlay.getHeight() * 0.4f);
                            mTxtPlay.setPadding(0, 0, paddingRight, paddingBottom);

                            // Removing the listener keeps the sizing to a single pass.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                mBaseLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            else mBaseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        }
                    });
                }
                EasyTracker.getInstance(MenuActivity.this);
                updateLanguage();
            }
        });
        // The menu engine starts here, together with scene creation, and may run before the
        // overlay runnable above has finished.
        menuEngine = new MenuEngine(this);
        menuEngine.start();
        return scene;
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

    /**
     * Stops both engines, then calls the inherited back handling directly; this class's
     * onBackPressed would only open the exit dialog again.
     */
    public void exit() {
        menuEngine.stop(true);
        mEngine.stop();
        super.onBackPressed();
    }

    public void resume() {
        visibilityViews(View.VISIBLE);
    }

    private void updateLanguage() {
        switch (Prefs.getInt(this, R.id.select_language)) {
            case SettingsActivity.RU:
                mTxtPlay.setText(R.string.play_ru);
                break;
            default:
                mTxtPlay.setText(R.string.play);
                break;
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        if (menuEngine != null) menuEngine.resume();
        if (mTxtPlay != null) updateLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (menuEngine != null) menuEngine.pause();
    }

    @Override
    public void onBackPressed() {
        onClickExit(null);
    }

    public void onClickPlay(View v) {
        // The menu is finished here; LocationActivity's back handling starts it again.
        startActivity(new Intent(this, LocationActivity.class));
        finish();
    }

    public void onClickSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onClickExit(View v) {
        // The overlay is hidden while the dialog is up and is shown again through resume().
        new ExitDialog().show(getSupportFragmentManager(), ExitDialog.TAG);
        visibilityViews(View.INVISIBLE);
    }

    public ResourceMenuManager getResourceMenuManager() {
        return resourceMenuManager;
    }

    public Scene getScene() {
        return scene;
    }

    //========================================
    // Methods
    //========================================

    private void visibilityViews(int visibility) {
        // All six views are bound together in the UI runnable, so checking mImPlay covers the
        // rest.
        if (mImPlay != null) {
            mImPlay.setVisibility(visibility);
            mTxtPlay.setVisibility(visibility);
            mImSettings.setVisibility(visibility);
            mIcSettings.setVisibility(visibility);
            mImExit.setVisibility(visibility);
            mIcExit.setVisibility(visibility);
        }
    }

}
