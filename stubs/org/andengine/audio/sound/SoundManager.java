package org.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Stand-in for AndEngine's SoundManager: the engine's SoundPool that its sounds are loaded into
 * and played from.
 */
public class SoundManager extends SoundPool {
    private static final int MAX_SIMULTANEOUS_STREAMS = 5;

    @SuppressWarnings("deprecation")
    public SoundManager() {
        super(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }
}
