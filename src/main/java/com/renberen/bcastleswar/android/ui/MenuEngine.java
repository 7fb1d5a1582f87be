/*
 * Animates the menu background by drifting six cloud sprites left to right across the scene on a
 * daemon thread. The constructor attaches two layers to the activity's scene and fills the cloud
 * layer through generateClouds and addCloud. start() launches run(), which calls tact() with the
 * elapsed milliseconds about every 30 ms while mAlive stays set. pause() and resume() only flip
 * mPaused, so the loop keeps timing frames but skips moving. The volatile flags are the state
 * shared between the UI thread and the loop thread.
 */
package com.renberen.bcastleswar.android.ui;

import com.renberen.bcastleswar.android.game.GameConfig;
import com.renberen.bcastleswar.android.resources.AudioManager;
import com.renberen.bcastleswar.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class MenuEngine implements Runnable
{
	private static final String TAG = MenuEngine.class.getSimpleName();

	/**
	 * Target loop period in milliseconds, used by run() to size each sleep.
	 */
	private static final int UPDATE_PERIOD = 30;

	private ResourceMenuManager resourceManager;
	private AudioManager mAudioManager;
	private Scene mScene;
	private Entity mBackgroundLayer;
	private Entity mCloudLayer;

	// Game loop
	private volatile boolean mAlive;
	private Thread mGameLoop;
	/**
	 * Timestamp of the previous getElapsedTimeMillis call; zero means no frame has been timed yet.
	 */
	private long mLastUpdateScene;
	private volatile boolean mPaused = false;

	// Clouds
	private final List<Sprite> mClouds = new ArrayList<Sprite>();

	private Random random = new Random();

	/**
	 * Start positions as percentages of the camera width and height, one pair per cloud index 0 to
	 * 5; -20 starts a cloud partly left of the screen.
	 */
	private final int[] xs =
	{
		15, 60, -20, 75, 35, 0
	};
	private final int[] ys =
	{
		20, 19, 18, 4, 7, 1
	};

	private GameConfig gameConfig = GameConfig.getInstance();
	/**
	 * Drift speed in pixels per second, 1% of the camera width; for an 800-pixel camera that is 8
	 * px/s.
	 */
	private float mSpeed = gameConfig.getCameraWidth() * 0.01f;

	public MenuEngine(MenuActivity menuActivity)
	{
		this.resourceManager = menuActivity.getResourceMenuManager();
		this.mAudioManager = resourceManager.getAudioManager();
		this.mScene = menuActivity.getScene();

		mBackgroundLayer = new Entity();
		mCloudLayer = new Entity();

		// Background is attached before clouds, so the cloud layer is drawn above it.
		mScene.attachChild(mBackgroundLayer);
		mScene.attachChild(mCloudLayer);

		generateClouds();
	}

	// ---------------------------------------------
	// PUBLIC METHODS
	// ---------------------------------------------

	public void start()
	{
		mAlive = true;
		mGameLoop = new Thread(this);
		// Daemon, so the loop thread does not keep the process alive on its own.
		mGameLoop.setDaemon(true);
		mGameLoop.start();

		mAudioManager.playBackgroundSound();
	}

	public void stop(boolean interrupt)
	{
		// Clearing the flag ends the loop after its current sleep; interrupting also wakes that
		// sleep, and the resulting InterruptedException is caught and logged in run().
		mAlive = false;
		if (interrupt)
		{
			mGameLoop.interrupt();
			mAudioManager.stopBackgroundSound();
		}
	}

	public void resume()
	{
		this.mPaused = false;
		if (mAudioManager != null)
		{
			mAudioManager.playBackgroundSound();
		}
	}

	public void pause()
	{
		this.mPaused = true;
		if (mAudioManager != null)
		{
			mAudioManager.stopBackgroundSound();
		}
	}

	// --------------------------------------------
	// PROTECTED METHODS
	// --------------------------------------------

	protected long getElapsedTimeMillis()
	{
		long now = System.currentTimeMillis();
		if (mLastUpdateScene == 0)
		{
			mLastUpdateScene = now;
		}
		long period = now - mLastUpdateScene;
		mLastUpdateScene = now;
		return period;
	}

	@Override
	public void run()
	{
		try
		{
			while (mAlive)
			{
				// Timed even while paused, so the paused interval is discarded and clouds do not
				// jump forward on resume.
				long period = getElapsedTimeMillis();
				if (!mPaused) // Skip updates while paused
				{
					tact(period);
				}
				// Maintain frequency tact
				Thread.sleep(UPDATE_PERIOD - period > 0 ? UPDATE_PERIOD - period : UPDATE_PERIOD);
			}
		}
		catch (Exception e)
		{
			Utils.exception(TAG, e);
		}
	}

	/**
	 * Moves every cloud right by time in seconds × mSpeed, doubled for list indices 3 to 5 (the
	 * larger front clouds). Example: 30 ms at 8 px/s moves a front cloud 0.48 px. The term (width
	 * − scaled width)/2 is treated as the gap between the sprite's X and its drawn left edge.
	 */
	public void tact(long time)
	{
		// CLOUDS
		for (int i = 1; i <= mClouds.size(); i++)
		{
			int factor = (i > 3) ? 2 : 1;

			Sprite sprite = mClouds.get(i - 1);
			float distance = (time / 1000f) * mSpeed * factor;
			sprite.setX(sprite.getX() + distance);
			// Once the drawn left edge passes one pixel beyond the camera's right side, the cloud
			// wraps. The new X puts the drawn left edge at −(scaled width) − 1, so the cloud
			// re-enters from just off the left.
			if (sprite.getX() + (sprite.getWidth() - sprite.getWidthScaled()) / 2f > (gameConfig.getCameraWidth() + 1))
			{
				sprite.setX(-sprite.getWidth() + (sprite.getWidth() - sprite.getWidthScaled()) / 2f - 1);
			}
		}

	}

	public synchronized void addCloud(Sprite sprite, boolean flipped, boolean back)
	{
		// Base scale falls in [0.5, 1): draws below 0.5 are shifted up by 0.5. Back clouds then
		// get ×0.8, giving [0.4, 0.8); front clouds get ×1.2, giving [0.6, 1.2).
		float rand = random.nextFloat();
		float scale = rand < 0.5f ? rand + 0.5f : rand;
		scale = back ? 0.8f * scale : 1.2f * scale;
		sprite.setScale(scale * gameConfig.getScale());
		// Shifts X and Y by half the size lost to scaling, so the drawn image keeps the requested
		// corner. Example: width 180 at scale 0.5 moves X left by 45.
		sprite.setX(sprite.getX() - (sprite.getWidth() - sprite.getWidthScaled()) / 2f);
		sprite.setY(sprite.getY() - (sprite.getHeight() - sprite.getHeightScaled()) / 2f);
		sprite.setFlippedHorizontal(flipped);
		mClouds.add(sprite);
		mCloudLayer.attachChild(sprite);
	}

	/**
	 * Each of the six slots picks one of four looks at random: cloud1 or cloud2 texture, flipped
	 * or not. Slots 0 to 2 become back clouds.
	 */
	private void generateClouds()
	{
		for (int i = 0; i < 6; i++)
		{
			switch (random.nextInt(4))
			{
				case 1:
				{
					addCloud(new Sprite(xs[i] * gameConfig.getCameraWidth() / 100, ys[i] * gameConfig.getCameraHeight() / 100, resourceManager.getCloud1(), resourceManager.getVertexBufferObjectManager()), true, i < 3);
					break;
				}
				case 2:
				{
					addCloud(new Sprite(xs[i] * gameConfig.getCameraWidth() / 100, ys[i] * gameConfig.getCameraHeight() / 100, resourceManager.getCloud2(), resourceManager.getVertexBufferObjectManager()), false, i < 3);
					break;
				}
				case 3:
				{
					addCloud(new Sprite(xs[i] * gameConfig.getCameraWidth() / 100, ys[i] * gameConfig.getCameraHeight() / 100, resourceManager.getCloud2(), resourceManager.getVertexBufferObjectManager()), true, i < 3);
					break;
				}
				default:
				{
					addCloud(new Sprite(xs[i] * gameConfig.getCameraWidth() / 100, ys[i] * gameConfig.getCameraHeight() / 100, resourceManager.getCloud1(), resourceManager.getVertexBufferObjectManager()), false, i < 3);
					break;
				}
			}
		}
	}
}
