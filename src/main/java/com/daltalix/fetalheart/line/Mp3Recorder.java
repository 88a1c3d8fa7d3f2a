/*
 * Records PCM from an AudioRecord on its own thread and passes every buffer to the
 * OriginalInterface. Once a file name is set, it also encodes the same samples to mp3 through
 * SimpleLame and hands each encoded chunk to the file and to the Mp3BufferInterface.
 * startRecording sets up the audio route and the recorder, while stopRecording only clears a flag.
 * The recording thread itself tears everything down and calls recorderThreadStop last. The flags
 * are volatile because the caller's thread sets them and the recording thread reads them.
 */
package com.daltalix.fetalheart.line;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.daltalix.process.SimpleLame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Line mode: records the doppler's sound from the audio input (the wired line, or the Bluetooth
 * headset link for type 1), hands every PCM buffer to the {@link OriginalInterface} for the heart
 * rate, and while a file name is set encodes it to NAME.mp3 with LAME. When the recording thread
 * ends, the file is closed and {@link OriginalInterface#recorderThreadStop()} is called.
 */
public class Mp3Recorder {

    /**
     * Output bitrate for SimpleLame.init, in kbit/s.
     */
    private static final int OUT_BITRATE = 32;

    private final int mSampleRate;
    private final OriginalInterface mOriginalInterface;
    private final Mp3BufferInterface mMp3BufferInterface;
    private final int mType;
    private final int mAudioSource;
    private final IConfigAudio mConfigAudio;
    private final AudioManager mAudioManager;

    private volatile boolean isRecording = false;
    private volatile boolean isWriteFile = false;
    private File mFile;

    /**
     * @param type 1: the sound comes over the Bluetooth headset link, 0: over the wired line
     */
    public Mp3Recorder(Context context, int sampleRate, OriginalInterface originalInterface,
                       Mp3BufferInterface mp3BufferInterface, int type, int audioSource,
                       IConfigAudio configAudio) {
        this.mSampleRate = sampleRate;
        this.mOriginalInterface = originalInterface;
        this.mMp3BufferInterface = mp3BufferInterface;
        this.mType = type;
        this.mAudioSource = audioSource;
        this.mConfigAudio = configAudio;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** From now on the sound is also written to fileName.mp3. */
    public void setFileName(String fileName) {
        mFile = new File(fileName + ".mp3");
        // Takes effect on the next buffer; the file itself is opened on the recording thread.
        isWriteFile = true;
    }

    public File getFile() {
        return mFile;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isWriteFile() {
        return isWriteFile;
    }

    public void startRecording() throws IOException {
        // A second start while a recording runs is ignored.
        if (isRecording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when this rate or format is not
        // supported.
        if (bufferSize <= 0) {
            throw new IOException("no audio input at " + mSampleRate + " Hz");
        }
        final AudioRecord audioRecord = new AudioRecord(mAudioSource, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            // Released here because the recording thread, which would otherwise release it, never
            // starts.
            audioRecord.release();
            throw new IOException("audio input can't be opened");
        }
        if (mConfigAudio != null) {
            mConfigAudio.init(mAudioManager);
        }
        if (mType == 1) {
            // SCO is started before recording begins, so the headset link is routed as the input.
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
        }
        // Tells the interface the buffer size in bytes; each buffer it gets later has at most half
        // that many samples.
        mOriginalInterface.getBuffreSizeInByte(bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        new Thread("Mp3Recorder") {
            @Override
            public void run() {
                // 16-bit samples, so bytes / 2: for example, 2048 bytes give 1024 samples per
                // read.
                record(audioRecord, bufferSize / 2);
            }
        }.start();
    }

    public void stopRecording() {
        // Only signals. The thread finishes its current read, closes the file, releases the
        // recorder, and then calls recorderThreadStop.
        isRecording = false;
    }

    private void record(AudioRecord audioRecord, int samples) {
        short[] buffer = new short[samples];
        // Room for one encoded buffer: with 1024 samples that is 7200 + 1024 * 2 * 1.25 = 9760
        // bytes.
        byte[] mp3Buffer = new byte[(int) (7200 + samples * 2 * 1.25)];
        FileOutputStream out = null;
        try {
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, samples);
                if (read <= 0) {
                    continue;
                }
                // A short read is copied to its exact length, so the interface and the encoder see
                // only the samples that were read.
                short[] pcm = read == samples ? buffer : Arrays.copyOf(buffer, read);
                mOriginalInterface.getBytes(pcm);
                if (isWriteFile && mFile != null) {
                    // The file and the encoder open together on the first buffer after
                    // setFileName; input and output rates match and the sound is mono.
                    if (out == null) {
                        out = new FileOutputStream(mFile);
                        SimpleLame.init(mSampleRate, 1, mSampleRate, OUT_BITRATE);
                    }
                    // The same mono buffer serves as both the left and the right channel.
                    int encoded = SimpleLame.encode(pcm, pcm, read, mp3Buffer);
                    write(out, mp3Buffer, encoded);
                }
            }
            if (out != null) {
                // Flushing after the loop writes the frames the encoder still holds, so the end of
                // the recording is kept.
                write(out, mp3Buffer, SimpleLame.flush(mp3Buffer));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The encoder is closed only when it was opened along with the file.
                SimpleLame.close();
            }
            isRecording = false;
            // Reset so that the next recording writes a file only after a new setFileName.
            isWriteFile = false;
            audioRecord.stop();
            audioRecord.release();
            // Undoes the Bluetooth routing of startRecording, and then the audio configuration, in
            // reverse order.
            if (mType == 1) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
            }
            if (mConfigAudio != null) {
                mConfigAudio.restore(mAudioManager);
            }
            // Called last, so by the time the interface hears of the stop, the file is closed and
            // the input released.
            mOriginalInterface.recorderThreadStop();
        }
    }

    private void write(FileOutputStream out, byte[] mp3Buffer, int length) throws IOException {
        // A zero from encode, when no frame is complete yet, or a negative error code writes
        // nothing.
        if (length <= 0) {
            return;
        }
        out.write(mp3Buffer, 0, length);
        if (mMp3BufferInterface != null) {
            // The listener gets a view of the reused mp3 buffer, which holds these bytes only
            // until the next encode.
            mMp3BufferInterface.getBytes(ByteBuffer.wrap(mp3Buffer, 0, length));
        }
    }
}
