/*
 * Level-two resources: after the base constructor, this loads its own background, the level-one
 * road and house images, and five stones, each stone in its own atlas. The scenery slots map to a
 * random one of the three bigger stones, a random one of the two smaller stones, and the two
 * houses. clear extends the base clear with every atlas created here.
 */
package com.renberen.bcastleswar.android.resources;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class ResourceManager2 extends ResourceManager {
	// ================================ Resources
	// ==============================
	private BitmapTextureAtlas mHousesTextureAtlas;
	private TextureRegion mHouse1;
	private TextureRegion mHouse2;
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

	public ResourceManager2(BaseGameActivity pContext) {
		super(pContext);

		final TextureManager textureManager = pContext.getTextureManager();
		// Reset because the factory's asset base path is static and shared with every other
		// loader.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		mBackgroundTextureAtlas = new BitmapTextureAtlas(textureManager, 800, 480);
		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, pContext, "lvl2_back.jpg", 0, 0);

		mWayTextureAtlas = new BitmapTextureAtlas(textureManager, 26, 28);
		// The road and houses reuse the level-one image files, so both levels draw the same road
		// tile and the same houses.
		mWay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mWayTextureAtlas, pContext, "lvl1_road.png", 0, 0);

		mHousesTextureAtlas = new BitmapTextureAtlas(textureManager, 198, 77);
		mHouse1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHousesTextureAtlas, pContext, "lvl1_house1.png", 0, 0);
		mHouse2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHousesTextureAtlas, pContext, "lvl1_house2.png", 99, 0);

		// Each stone gets an atlas sized to its own image, so there are five atlases and five load
		// calls instead of one shared atlas.
		mStone1TextureAtlas = new BitmapTextureAtlas(textureManager, 97, 71);
		mStone1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone1TextureAtlas, pContext, "lvl2_stone1.png", 0, 0);

		mStone2TextureAtlas = new BitmapTextureAtlas(textureManager, 118, 103);
		mStone2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone2TextureAtlas, pContext, "lvl2_stone2.png", 0, 0);

		mStone3TextureAtlas = new BitmapTextureAtlas(textureManager, 94, 90);
		mStone3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone3TextureAtlas, pContext, "lvl2_stone3.png", 0, 0);

		mStone4TextureAtlas = new BitmapTextureAtlas(textureManager, 40, 32);
		mStone4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone4TextureAtlas, pContext, "lvl2_stone4.png", 0, 0);

		mStone5TextureAtlas = new BitmapTextureAtlas(textureManager, 41, 33);
		mStone5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStone5TextureAtlas, pContext, "lvl2_stone5.png", 0, 0);

		// Loading happens only after every region has been placed, matching the order used in the
		// base constructor.
		mBackgroundTextureAtlas.load();
		mWayTextureAtlas.load();
		mHousesTextureAtlas.load();

		mStone1TextureAtlas.load();
		mStone2TextureAtlas.load();
		mStone3TextureAtlas.load();
		mStone4TextureAtlas.load();
		mStone5TextureAtlas.load();

	}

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
		// nextInt(3) returns 0, 1 or 2 with equal chance; 1 and 2 select stones two and three, and
		// 0 falls to the default, so each of the three bigger stones is chosen a third of the
		// time.
		switch (mRandom.nextInt(3)) {
		case 1: {
			return mStone2;
		}
		case 2: {
			return mStone3;
		}
		default:
			return mStone1;
		}
	}

	@Override
	public TextureRegion getStatic2() {
		// Picks one of the two smallest stones, judging by their 40 by 32 and 41 by 33 atlases,
		// with even odds.
		return mRandom.nextBoolean() ? mStone4 : mStone5;
	}

	@Override
	public TextureRegion getStatic3() {
		return mHouse1;
	}

	@Override
	public TextureRegion getStatic4() {
		return mHouse2;
	}

	/**
	 * The base clear handles the shared atlases first; this then clears every atlas created in
	 * this constructor, skipping any that is null.
	 */
	@Override
	public void clear() {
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

		if (mHousesTextureAtlas != null)
			mHousesTextureAtlas.clearTextureAtlasSources();
	}
}
