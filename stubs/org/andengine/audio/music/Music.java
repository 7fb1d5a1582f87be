package org.andengine.audio.music;

import android.media.MediaPlayer;

/**
 * Stand-in for AndEngine's Music: one track played through Android's MediaPlayer.
 */
public class Music {
    private final MediaPlayer mMediaPlayer;

    public Music(final MediaPlayer pMediaPlayer) {
        mMediaPlayer = pMediaPlayer;
    }

    public void play() {
        mMediaPlayer.start();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void setLooping(final boolean pLooping) {
        mMediaPlayer.setLooping(pLooping);
    }
}
