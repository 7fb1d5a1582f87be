/*
 * Builds and uploads the textures for one level: a background, a road tile, five stones and seven
 * cacti, each given its own atlas of fixed width and height with the image placed at 0,0. The
 * constructor does all of the loading, so every getter returns a ready region as soon as the
 * object exists. The getStatic methods each draw one region at random from a fixed group using the
 * inherited mRandom, so repeated calls vary the scenery. clear() runs the base clearing first and
 * then detaches the asset sources from every atlas built here.
 */
package com.renberen.bcastleswar.android.resources;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class ResourceManager3 extends ResourceManager {

	/**
	 * Each stone keeps its atlas beside the single region cut from it, because clear needs the
	 * atlas and the getters need the region.
	 */
	private BitmapTextureAtlas mStone1TextureAtlas;
	private TextureRegion mStone1;

	private BitmapTextureAtlas mStone2TextureAtlas;
	private TextureRegion mStone2;

	private BitmapTextureAtlas mStone3TextureAtlas;
	private TextureRegion mStone3;

	private BitmapTextureAtlas mStone4TextureAtlas;
	private TextureRegion mStone4;

	private BitmapTextureAtlas mStone5TextureAtlas;
	private TextureRegion mStone5;

	/**
	 * The cacti use the lvl1 image names and the stones the lvl2 names, while the background is
	 * lvl3_back.jpg; the getStatic methods draw from these files as named.
	 */
	private BitmapTextureAtlas mCactus1TextureAtlas;
	private TextureRegion mCactus1;

	private BitmapTextureAtlas mCactus2TextureAtlas;
	private TextureRegion mCactus2;

	private BitmapTextureAtlas mCactus3TextureAtlas;
	private TextureRegion mCactus3;

	private BitmapTextureAtlas mCactus4TextureAtlas;
	private TextureRegion mCactus4;

	private BitmapTextureAtlas mCactus5TextureAtlas;
	private TextureRegion mCactus5;

	private BitmapTextureAtlas mCactus6TextureAtlas;
	private TextureRegion mCactus6;

	private BitmapTextureAtlas mCactus7TextureAtlas;
	private TextureRegion mCactus7;

	public ResourceManager3(BaseGameActivity activity) {
		super(activity);
		final TextureManager textureManager = activity.getTextureManager();

		// The base path is a static setting on the factory, so it must be set before any
		// createFromAsset call below; every asset name then resolves under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The background and road atlases are fields inherited from ResourceManager, filled here
		// rather than by the base constructor.
		mBackgroundTextureAtlas = new BitmapTextureAtlas(textureManager, 800, 480);
		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas,
				activity, "lvl3_back.jpg", 0, 0);

		mWayTextureAtlas = new BitmapTextureAtlas(textureManager, 55, 22);
		mWay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mWayTextureAtlas, activity,
				"lvl2_road.png", 0, 0);

		mStone1TextureAtlas = new BitmapTextureAtlas(textureManager, 97, 71);
		mStone1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone1TextureAtlas,
				activity, "lvl2_stone1.png", 0, 0);

		mStone2TextureAtlas = new BitmapTextureAtlas(textureManager, 118, 103);
		mStone2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone2TextureAtlas,
				activity, "lvl2_stone2.png", 0, 0);

		mStone3TextureAtlas = new BitmapTextureAtlas(textureManager, 94, 90);
		mStone3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone3TextureAtlas,
				activity, "lvl2_stone3.png", 0, 0);

		mStone4TextureAtlas = new BitmapTextureAtlas(textureManager, 40, 32);
		mStone4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone4TextureAtlas,
				activity, "lvl2_stone4.png", 0, 0);

		mStone5TextureAtlas = new BitmapTextureAtlas(textureManager, 41, 33);
		mStone5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone5TextureAtlas,
				activity, "lvl2_stone5.png", 0, 0);

		mCactus1TextureAtlas = new BitmapTextureAtlas(textureManager, 36, 29);
		mCactus1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus1TextureAtlas,
				activity, "lvl1_cactus1.png", 0, 0);

		mCactus2TextureAtlas = new BitmapTextureAtlas(textureManager, 58, 51);
		mCactus2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus2TextureAtlas,
				activity, "lvl1_cactus2.png", 0, 0);

		mCactus3TextureAtlas = new BitmapTextureAtlas(textureManager, 58, 49);
		mCactus3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus3TextureAtlas,
				activity, "lvl1_cactus3.png", 0, 0);

		mCactus4TextureAtlas = new BitmapTextureAtlas(textureManager, 42, 49);
		mCactus4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus4TextureAtlas,
				activity, "lvl1_cactus4.png", 0, 0);

		mCactus5TextureAtlas = new BitmapTextureAtlas(textureManager, 58, 56);
		mCactus5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus5TextureAtlas,
				activity, "lvl1_cactus5.png", 0, 0);

		mCactus6TextureAtlas = new BitmapTextureAtlas(textureManager, 55, 50);
		mCactus6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus6TextureAtlas,
				activity, "lvl1_cactus6.png", 0, 0);

		mCactus7TextureAtlas = new BitmapTextureAtlas(textureManager, 50, 49);
		mCactus7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCactus7TextureAtlas,
				activity, "lvl1_cactus7.png", 0, 0);

		// Loading starts only after every region has been created, so each atlas reaches the
		// texture manager with its source already attached.
		mBackgroundTextureAtlas.load();
		mWayTextureAtlas.load();
		mStone1TextureAtlas.load();
		mStone2TextureAtlas.load();
		mStone3TextureAtlas.load();
		mStone4TextureAtlas.load();
		mStone5TextureAtlas.load();
		mCactus1TextureAtlas.load();
		mCactus2TextureAtlas.load();
		mCactus3TextureAtlas.load();
		mCactus4TextureAtlas.load();
		mCactus5TextureAtlas.load();
		mCactus6TextureAtlas.load();
		mCactus7TextureAtlas.load();
	}

	/**
	 * Returns the inherited road atlas built in the constructor, a 55 by 22 atlas holding
	 * lvl2_road.png.
	 */
	@Override
	public BitmapTextureAtlas getWayTextureAtlas() {
		return mWayTextureAtlas;
	}

	@Override
	public TextureRegion getWay() {
		return mWay;
	}

	@Override
	public TextureRegion getStatic1() {
		TextureRegion result = null;
		// nextInt(4) yields 0 to 3, so each of the four cacti has a one in four chance; for
		// example, 2 returns mCactus3. Default cannot be reached but shares the branch for 0.
		switch (mRandom.nextInt(4)) {

		case 1:
			result = mCactus2;
			break;

		case 2:
			result = mCactus3;
			break;

		case 3:
			result = mCactus4;
			break;

		case 0:
		default:
			result = mCactus1;
			break;

		}
		return result;
	}

	@Override
	public TextureRegion getStatic2() {
		TextureRegion result = null;
		// nextInt(3) yields 0 to 2, giving cactus 5, 6 or 7 with equal chance; the default only
		// merges with case 0.
		switch (mRandom.nextInt(3)) {

		case 1:
			result = mCactus6;
			break;

		case 2:
			result = mCactus7;
			break;

		case 0:
		default:
			result = mCactus5;
			break;

		}
		return result;
	}

	@Override
	public TextureRegion getStatic3() {
		TextureRegion result = null;
		// Same three-way pick as getStatic2, but among the three larger stones; a roll of 1
		// returns mStone2.
		switch (mRandom.nextInt(3)) {

		case 1:
			result = mStone2;
			break;

		case 2:
			result = mStone3;
			break;

		case 0:
		default:
			result = mStone1;
			break;

		}
		return result;
	}

	@Override
	public TextureRegion getStatic4() {
		TextureRegion result = null;
		// A fair coin chooses between the two small stones, each about 40 by 32 pixels.
		if (mRandom.nextBoolean()) {
			result = mStone4;
		} else {
			result = mStone5;
		}
		return result;
	}

	@Override
	public void clear() {
		// The base clearing runs before these atlases are cleared. The fields are never reset to
		// null, so the getters still return the same region objects afterwards.
		super.clear();
		if (mBackgroundTextureAtlas != null)
			mBackgroundTextureAtlas.clearTextureAtlasSources();
		if (mWayTextureAtlas != null)
			mWayTextureAtlas.clearTextureAtlasSources();
		if (mStone1TextureAtlas != null)
			mStone1TextureAtlas.clearTextureAtlasSources();
		if (mStone2TextureAtlas != null)
			mStone2TextureAtlas.clearTextureAtlasSources();
		if (mStone3TextureAtlas != null)
			mStone3TextureAtlas.clearTextureAtlasSources();
		if (mStone4TextureAtlas != null)
			mStone4TextureAtlas.clearTextureAtlasSources();
		if (mStone5TextureAtlas != null)
			mStone5TextureAtlas.clearTextureAtlasSources();

		if (mCactus1TextureAtlas != null)
			mCactus1TextureAtlas.clearTextureAtlasSources();

		if (mCactus2TextureAtlas != null)
			mCactus2TextureAtlas.clearTextureAtlasSources();

		if (mCactus3TextureAtlas != null)
			mCactus3TextureAtlas.clearTextureAtlasSources();

		if (mCactus4TextureAtlas != null)
			mCactus4TextureAtlas.clearTextureAtlasSources();

		if (mCactus5TextureAtlas != null)
			mCactus5TextureAtlas.clearTextureAtlasSources();

		if (mCactus6TextureAtlas != null)
			mCactus6TextureAtlas.clearTextureAtlasSources();

		if (mCactus7TextureAtlas != null)
			mCactus7TextureAtlas.clearTextureAtlasSources();
	}
}
