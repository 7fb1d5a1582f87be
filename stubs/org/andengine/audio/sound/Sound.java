package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: one sound loaded into the engine's SoundPool.
 */
public class Sound {
    private final SoundManager mSoundManager;
    private final int mSoundID;

    Sound(final SoundManager pSoundManager, final int pSoundID) {
        mSoundManager = pSoundManager;
        mSoundID = pSoundID;
    }

    public void play() {
        mSoundManager.play(mSoundID, 1, 1, 1, 0, 1);
    }
}
