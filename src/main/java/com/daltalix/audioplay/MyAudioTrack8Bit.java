/*
 * Streams decoded 8-bit mono sound to the speaker. prepareAudioTrack must run first,
 * writeAudioTrack then feeds it, and releaseAudioTrack ends it.
 */
package com.daltalix.audioplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded doppler sound: 8-bit unsigned mono PCM, 200 samples a voice packet.
 */
public class MyAudioTrack8Bit {

    /** Sample rate of the decoded device sound. */
    public static final int SAMPLE_RATE = 4000;

    private AudioTrack mAudioTrack;

    public void prepareAudioTrack() {
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_8BIT);
        // The buffer is at least 200 * 4 = 800 bytes: four packets at one byte a sample, or 0.2 s
        // at 4000 Hz.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT,
                Math.max(minSize, 200 * 4), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    public void writeAudioTrack(byte[] data, int offset, int size) {
        // Writes made before prepare or after release are dropped.
        if (mAudioTrack != null) {
            mAudioTrack.write(data, offset, size);
        }
    }

    public void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            // Cleared so that later writes are ignored and a second release does nothing.
            mAudioTrack = null;
        }
    }
}
