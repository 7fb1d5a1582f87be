/*
 * Loads the two cloud textures and creates the audio manager for the menu, then exposes them with
 * the engine's vertex buffer manager through getters that MenuEngine reads. Everything is built
 * once in the constructor from the given activity.
 */
package com.renberen.bcastleswar.android.ui;

import com.renberen.bcastleswar.android.resources.AudioManager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class ResourceMenuManager
{
	private VertexBufferObjectManager mVertexBufferObjectManager;

	private TextureRegion mCloud1;
	private TextureRegion mCloud2;

	private AudioManager mAudioManager;

	public ResourceMenuManager(BaseGameActivity baseGameActivity)
	{

		this.mVertexBufferObjectManager = baseGameActivity.getVertexBufferObjectManager();
		this.mAudioManager = new AudioManager(baseGameActivity.getEngine(), baseGameActivity.getApplicationContext());

		TextureManager textureManager = baseGameActivity.getTextureManager();
		// Sets a static base path, so it also applies to later asset loads made through this
		// factory elsewhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Each atlas is sized for a single 180×94 image placed at its origin; a larger asset would
		// not fit.
		BitmapTextureAtlas atlas1 = new BitmapTextureAtlas(textureManager, 180, 94);
		BitmapTextureAtlas atlas2 = new BitmapTextureAtlas(textureManager, 180, 94);

		mCloud1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, baseGameActivity, "back_cloud1.png", 0, 0);
		mCloud2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas2, baseGameActivity, "back_cloud2.png", 0, 0);

		// Loads the atlases into the texture manager after their regions are defined, so the
		// regions can be drawn from then on.
		atlas1.load();
		atlas2.load();
	}

	public TextureRegion getCloud1()
	{
		return mCloud1;
	}

	public TextureRegion getCloud2()
	{
		return mCloud2;
	}

	public AudioManager getAudioManager()
	{
		return mAudioManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return mVertexBufferObjectManager;
	}
}
