/*
 * Base for per-level resource holders: its constructor creates the audio manager and loads the
 * arrow, three soldier sheets, castle, tower, counter background and font into texture atlases,
 * then exposes them through getters. Subclass constructors run after it and add the level
 * background, road and scenery, answering the abstract getters for those. clear releases the
 * sources of the shared atlases, and subclasses extend it for their own.
 */
package com.renberen.bcastleswar.android.resources;

import com.renberen.bcastleswar.android.game.GameConfig;

import java.util.Random;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public abstract class ResourceManager {
	/**
	 * Shared random source that subclasses use to vary which scenery region a static getter
	 * returns.
	 */
	protected Random mRandom = new Random();
	// ================================ Members
	// ====================================
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	protected AudioManager mAudioManager;
	// ================================ Resources
	// ==============================
	protected BitmapTextureAtlas mWayTextureAtlas;
	/**
	 * Road and background are declared here but assigned only in subclass constructors, so they
	 * are still null while this constructor runs.
	 */
	protected TextureRegion mWay;
	protected BitmapTextureAtlas mBackgroundTextureAtlas;
	protected TextureRegion mBackground;
	protected BitmapTextureAtlas mArrowTextureAtlas;
	protected BitmapTextureAtlas mSoldiersTextureAtlas1;
	protected BitmapTextureAtlas mSoldiersTextureAtlas2;
	protected BitmapTextureAtlas mSoldiersTextureAtlas3;
	protected BitmapTextureAtlas mCastleTextureAtlas;
	protected BitmapTextureAtlas mTowerTextureAtlas;
	protected BitmapTextureAtlas mFontBackTextureAtlas;
	protected TextureRegion mArrow;
	protected TiledTextureRegion mSoldier1;
	protected TiledTextureRegion mSoldier2;
	protected TiledTextureRegion mSoldier3;
	protected TextureRegion mCastle;
	protected TextureRegion mCastleFlag;
	protected TextureRegion mTower;
	protected TextureRegion mTowerFlag;
	protected TextureRegion mFontBack;
	protected Font mFont;

	
	public ResourceManager(BaseGameActivity pContext) {
		mVertexBufferObjectManager = pContext.getVertexBufferObjectManager();
		mAudioManager = new AudioManager(pContext.getEngine(), pContext.getApplicationContext());

		final TextureManager textureManager = pContext.getTextureManager();
		// The asset base path is static factory state, so it must be set before any
		// createFromAsset call below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Each atlas must be at least as large as the images placed in it; the castle atlas is 412
		// wide, so the flag placed at x 206 can be at most 206 pixels wide.
		mArrowTextureAtlas = new BitmapTextureAtlas(textureManager, 250, 77);
		mSoldiersTextureAtlas1 = new BitmapTextureAtlas(textureManager, 276, 368);
		mSoldiersTextureAtlas2 = new BitmapTextureAtlas(textureManager, 300, 400);
		mSoldiersTextureAtlas3 = new BitmapTextureAtlas(textureManager, 276, 368);
		mCastleTextureAtlas = new BitmapTextureAtlas(textureManager, 412, 253);
		mTowerTextureAtlas = new BitmapTextureAtlas(textureManager, 306, 180);
		mFontBackTextureAtlas = new BitmapTextureAtlas(textureManager, 45, 19);

		mArrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mArrowTextureAtlas, pContext, "arrow_pointer.png", 0, 0);
		// Each soldier sheet is cut into a grid of 6 columns by 8 rows; if the image fills its 276
		// by 368 atlas, each tile is 46 by 46 pixels.
		mSoldier1 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSoldiersTextureAtlas1, pContext, "man1.png", 0, 0, 6, 8);
		mSoldier2 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSoldiersTextureAtlas2, pContext, "man2.png", 0, 0, 6, 8);
		mSoldier3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSoldiersTextureAtlas3, pContext, "man3.png", 0, 0, 6, 8);
		mCastle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCastleTextureAtlas, pContext, "lvl1_castle_1.png", 0, 0);
		// The flag sits beside the castle in the same atlas, so both share one texture and one
		// load call.
		mCastleFlag = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCastleTextureAtlas, pContext, "lvl1_castle_2.png", 206, 0);
		mTower = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTowerTextureAtlas, pContext, "lvl1_tower_1.png", 0, 0);
		mTowerFlag = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTowerTextureAtlas, pContext, "lvl1_tower_2.png", 153, 0);
		mFontBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFontBackTextureAtlas, pContext, "counter_back.png", 0, 0);

		// Regions are created first and the atlases are loaded afterwards, once every image has
		// been placed in them.
		mArrowTextureAtlas.load();
		mSoldiersTextureAtlas1.load();
		mSoldiersTextureAtlas2.load();
		mSoldiersTextureAtlas3.load();
		mCastleTextureAtlas.load();
		mTowerTextureAtlas.load();
		mFontBackTextureAtlas.load();

		FontFactory.setAssetBasePath("fonts/");
		// The font gets its own 256 by 256 texture with bilinear filtering, separate from the
		// sprite atlases.
		ITexture fontTexture = new BitmapTextureAtlas(pContext.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Font size follows the camera height, so a 480-pixel-high camera gives a size of 480 / 30
		// = 16; the font is antialiased and white.
		mFont = FontFactory.createFromAsset(pContext.getFontManager(), fontTexture, pContext.getAssets(), "derby.ttf", GameConfig.getInstance().getCameraHeight() / 30, true,
				Color.WHITE.getARGBPackedInt());
		mFont.load();

	}

	// ================================== Getters
	// ===================================
	public AudioManager getAudioManager() {
		return mAudioManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Font getFont() {
		return mFont;
	}

	public TextureRegion getBackground() {
		return mBackground;
	}

	public TextureRegion getArrow() {
		return mArrow;
	}

	public TiledTextureRegion getSoldier1() {
		return mSoldier1;
	}

	public TiledTextureRegion getSoldier2() {
		return mSoldier2;
	}

	public TiledTextureRegion getSoldier3() {
		return mSoldier3;
	}

	public TextureRegion getCastle() {
		return mCastle;
	}

	public TextureRegion getCastleFlag() {
		return mCastleFlag;
	}

	public TextureRegion getTower() {
		return mTower;
	}

	public TextureRegion getTowerFlag() {
		return mTowerFlag;
	}

	public TextureRegion getFontBack() {
		return mFontBack;
	}	

	
	/**
	 * Subclasses choose which scenery region each slot returns; some of them pick at random, so
	 * repeated calls may return different regions.
	 */
	public  abstract TextureRegion getStatic1();
	
	public  abstract TextureRegion getStatic2();
	
	public  abstract TextureRegion getStatic3();
	
	public  abstract TextureRegion getStatic4();
	
	public  abstract TextureRegion getWay();
	
	public  abstract BitmapTextureAtlas getWayTextureAtlas();
	
	/**
	 * Clears the image sources of each shared atlas, skipping any that is null.
	 */
	public void clear() {
		if (mArrowTextureAtlas != null)
			mArrowTextureAtlas.clearTextureAtlasSources();

		if (mSoldiersTextureAtlas1 != null)
			mSoldiersTextureAtlas1.clearTextureAtlasSources();

		if (mSoldiersTextureAtlas2 != null)
			mSoldiersTextureAtlas2.clearTextureAtlasSources();

		if (mSoldiersTextureAtlas3 != null)
			mSoldiersTextureAtlas3.clearTextureAtlasSources();

		if (mCastleTextureAtlas != null)
			mCastleTextureAtlas.clearTextureAtlasSources();

		if (mTowerTextureAtlas != null)
			mTowerTextureAtlas.clearTextureAtlasSources();

		if (mFontBackTextureAtlas != null)
			mFontBackTextureAtlas.clearTextureAtlasSources();
	}
}
