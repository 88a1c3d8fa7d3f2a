/*
 * Writes a WAV file in three steps. prepareWaveFile truncates the file and writes a header with
 * zero sizes. writeWaveData appends sample bytes and counts them. finished rewrites the header
 * with the final sizes and closes the file. The methods are synchronized so a write and finished
 * from different threads never interleave, and calls made with no open file do nothing.
 */
package com.daltalix.record;

import android.util.Log;

import com.daltalix.audioplay.MyAudioTrack8Bit;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes the decoded doppler sound to PATH.wav (8-bit unsigned mono PCM); the sizes in the header
 * are filled in by {@link #finished()}.
 */
public class FileRecord {

    /**
     * The RIFF, fmt and data headers together; the samples start right after them.
     */
    private static final int HEADER_SIZE = 44;

    private RandomAccessFile mFile;
    private int mDataSize;

    public synchronized boolean prepareWaveFile(String path) {
        try {
            File file = new File(path + ".wav");
            // Creates missing folders so that the open below can succeed.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mFile = new RandomAccessFile(file, "rw");
            // Truncates an older file at the same path, so no stale bytes follow the new data.
            mFile.setLength(0);
            mDataSize = 0;
            // A placeholder header with size 0, overwritten by finished().
            writeHeader();
            return true;
        } catch (IOException e) {
            Log.e("FileRecord", "prepareWaveFile", e);
            mFile = null;
            return false;
        }
    }

    public synchronized void writeWaveData(byte[] data) {
        if (mFile == null) {
            return;
        }
        try {
            mFile.write(data);
            // Counts bytes, which here are samples at one byte each.
            mDataSize += data.length;
        } catch (IOException e) {
            Log.e("FileRecord", "writeWaveData", e);
        }
    }

    public synchronized void finished() {
        if (mFile == null) {
            return;
        }
        try {
            // Back to the start to overwrite the placeholder; until this runs, the header gives
            // sizes of zero.
            mFile.seek(0);
            writeHeader();
            mFile.close();
        } catch (IOException e) {
            Log.e("FileRecord", "finished", e);
        }
        // Cleared even when the rewrite failed, so later writes are dropped.
        mFile = null;
    }

    private void writeHeader() throws IOException {
        int rate = MyAudioTrack8Bit.SAMPLE_RATE;
        mFile.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, and reverseBytes gives the little-endian order WAV
        // uses. The RIFF size is the file minus its first 8 bytes: 8000 data bytes give 36 + 8000
        // = 8036.
        mFile.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + mDataSize));
        mFile.writeBytes("WAVE");
        mFile.writeBytes("fmt ");
        mFile.writeInt(Integer.reverseBytes(16));
        mFile.writeShort(Short.reverseBytes((short) 1));   // PCM
        mFile.writeShort(Short.reverseBytes((short) 1));   // mono
        mFile.writeInt(Integer.reverseBytes(rate));
        // 8-bit mono means 4000 samples a second are 4000 bytes a second.
        mFile.writeInt(Integer.reverseBytes(rate));        // byte rate: one byte a sample
        mFile.writeShort(Short.reverseBytes((short) 1));   // block align
        mFile.writeShort(Short.reverseBytes((short) 8));   // bits per sample
        mFile.writeBytes("data");
        mFile.writeInt(Integer.reverseBytes(mDataSize));
    }
}
