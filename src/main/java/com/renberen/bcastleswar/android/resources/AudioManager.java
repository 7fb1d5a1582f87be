/*
 * Wraps the engine's sound manager: the constructor loads two shot effects from assets, and
 * playShot picks one of them at random on each call. Background play and stop act only when the
 * music field is set, so both do nothing while it is null.
 */
package com.renberen.bcastleswar.android.resources;

import android.content.Context;

import com.renberen.bcastleswar.android.utils.Utils;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;

public class AudioManager {
	private static final String TAG = AudioManager.class.getSimpleName();
	private final Context mContext;
	private final Engine mEngine;
	private Music mBackgroundMusic;
	private Sound mShot1;
	private Sound mShot2;
	private Random mRandom = new Random();

	public AudioManager(Engine pEngine, Context context) {
		mEngine = pEngine;
		mContext = context;
		loadBackgroundMusic();
		loadSounds();
	}

	private void loadBackgroundMusic() {
	}

	/**
	 * Both sounds share one try block, so if the first asset fails the second is never attempted
	 * and both stay null; the error is logged, not thrown, so construction still succeeds.
	 */
	private void loadSounds() {
		try {
			mShot1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "music/ud1.mp3");
			mShot2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "music/ud2.mp3");
		} catch (IOException e) {
			Utils.exception(TAG, e);
		}
	}

	public void playBackgroundSound() {
		if (mBackgroundMusic != null) {
			mBackgroundMusic.play();
			// Looping is turned on once playback has started, so the track repeats until
			// stopBackgroundSound is called.
			mBackgroundMusic.setLooping(true);
		}
	}

	public void stopBackgroundSound() {
		if (mBackgroundMusic != null) {
			mBackgroundMusic.stop();
		}
	}

	/**
	 * Plays one of the two shots, picked at random. A shot that failed to load is skipped.
	 */
	public void playShot() {
		final Sound shot = mRandom.nextBoolean() ? mShot1 : mShot2;
		if (shot != null) {
			shot.play();
		}
	}
}
