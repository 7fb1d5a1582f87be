package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Stand-in for AndEngine's SoundFactory: loads an asset into the engine's SoundPool, which keeps
 * its own copy of the file descriptor. A missing asset throws IOException.
 */
public final class SoundFactory {
    private SoundFactory() {
    }

    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
            final String pAssetPath) throws IOException {
        try (AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath)) {
            return new Sound(pSoundManager, pSoundManager.load(assetFileDescriptor, 1));
        }
    }
}
