/*
 * Level-one resources: after the base constructor loads the shared textures, this adds the
 * background, road, a tree, two pines and two houses, and maps them to the four scenery slots.
 * clear runs the base clear first and then clears these atlases.
 */
package com.renberen.bcastleswar.android.resources;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class ResourceManager1 extends ResourceManager {
	// ================================ Resources
	// ==============================
	private BitmapTextureAtlas mTreeTextureAtlas;
	private TextureRegion mTree;
	private BitmapTextureAtlas mPineTextureAtlas;
	private TextureRegion mPine1;
	private TextureRegion mPine2;
	private BitmapTextureAtlas mHousesTextureAtlas;
	private TextureRegion mHouse1;
	private TextureRegion mHouse2;

	public ResourceManager1(BaseGameActivity pContext) {
		super(pContext);

		final TextureManager textureManager = pContext.getTextureManager();
		// The base path is set again because the factory path is static and may have changed since
		// the base constructor set it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Background and road go into inherited fields, so the base getBackground and the getWay
		// override both see them.
		mBackgroundTextureAtlas = new BitmapTextureAtlas(textureManager, 800, 480);
		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, pContext, "lvl1_back.jpg", 0, 0);

		mWayTextureAtlas = new BitmapTextureAtlas(textureManager, 26, 28);
		mWay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mWayTextureAtlas, pContext, "lvl1_road.png", 0, 0);

		mTreeTextureAtlas = new BitmapTextureAtlas(textureManager, 71, 58);
		mTree = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTreeTextureAtlas, pContext, "lvl1_tree.png", 0, 0);

		mPineTextureAtlas = new BitmapTextureAtlas(textureManager, 106, 56);
		mPine1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPineTextureAtlas, pContext, "lvl1_pine1.png", 0, 0);
		// The second pine is placed at x 53, half of the 106-wide atlas, so each pine can use up
		// to 53 pixels; the houses split their 198-wide atlas at 99 the same way.
		mPine2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPineTextureAtlas, pContext, "lvl1_pine2.png", 53, 0);

		mHousesTextureAtlas = new BitmapTextureAtlas(textureManager, 198, 77);
		mHouse1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHousesTextureAtlas, pContext, "lvl1_house1.png", 0, 0);
		mHouse2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHousesTextureAtlas, pContext, "lvl1_house2.png", 99, 0);

		// All regions are placed before any atlas is loaded, keeping the same order as the base
		// constructor.
		mBackgroundTextureAtlas.load();
		mWayTextureAtlas.load();
		mTreeTextureAtlas.load();
		mPineTextureAtlas.load();
		mHousesTextureAtlas.load();
	}

	@Override
	public void clear() {
		super.clear();

		if (mBackgroundTextureAtlas != null)
			mBackgroundTextureAtlas.clearTextureAtlasSources();

		if (mWayTextureAtlas != null)
			mWayTextureAtlas.clearTextureAtlasSources();

		if (mTreeTextureAtlas != null)
			mTreeTextureAtlas.clearTextureAtlasSources();

		if (mPineTextureAtlas != null)
			mPineTextureAtlas.clearTextureAtlasSources();

		if (mHousesTextureAtlas != null)
			mHousesTextureAtlas.clearTextureAtlasSources();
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
		return mTree;
	}

	@Override
	public TextureRegion getStatic2() {
		// Each call picks one of the two pines with equal chance, so several placements get a mix
		// of both.
		return mRandom.nextBoolean() ? mPine1: mPine2;
	}

	@Override
	public TextureRegion getStatic3() {
		return mHouse1;
	}

	@Override
	public TextureRegion getStatic4() {
		return mHouse2;
	}
}
