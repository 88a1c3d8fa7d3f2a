// Stand-in for the AndroidAudioConverter library's AudioConverter, which converts audio files with
// FFmpeg; FFmpeg can't be had here. A file that is already in the target format is handed back as it
// is; a PCM WAV file to MP3 goes through the LAME encoder the project carries (SimpleLame), written
// beside it under the new extension; any other conversion reports a failure.
package com.evnotra.babytracker.androidaudioconverter;

import android.content.Context;

import com.evnotra.babytracker.androidaudioconverter.callback.ConversionCallback;
import com.evnotra.babytracker.androidaudioconverter.model.AudioFormat;

import com.daltalix.process.SimpleLame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioConverter {

    private File audioFile;
    private AudioFormat format;
    private ConversionCallback callback;

    private AudioConverter(Context context) {
    }

    public static AudioConverter create(Context context) {
        return new AudioConverter(context);
    }

    public AudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AudioConverter setCallback(ConversionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Everything, the WAV to MP3 encoding included, runs on the calling thread, so the callback
     * fires before convert returns, whereas the library runs FFmpeg in the background and calls
     * back when it ends.
     */
    public void convert() {
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new IOException("File not exists"));
        } else if (!audioFile.canRead()) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
        } else if (audioFile.getName().toLowerCase().endsWith("." + format.getFormat())) {
            callback.onSuccess(audioFile);
        } else if (format == AudioFormat.MP3 && audioFile.getName().toLowerCase().endsWith(".wav")) {
            try {
                callback.onSuccess(wavToMp3());
            } catch (IOException e) {
                callback.onFailure(e);
            }
        } else {
            callback.onFailure(new IOException("No converter for " + format.getFormat() + " on this device"));
        }
    }

    /** The canonical 44-byte header, then 8- or 16-bit PCM samples. */
    private File wavToMp3() throws IOException {
        RandomAccessFile in = new RandomAccessFile(audioFile, "r");
        byte[] wav = new byte[(int) in.length()];
        in.readFully(wav);
        in.close();
        // Only the WAVE tag is checked. Channels, rate and bits are read at fixed offsets and
        // samples from byte 44, so a WAV with extra chunks is read from the wrong bytes, which
        // FFmpeg would parse correctly.
        if (wav.length < 44 || !new String(wav, 8, 4, "US-ASCII").equals("WAVE")) {
            throw new IOException("Not a WAV file: " + audioFile);
        }
        int channels = wav[22] & 0xFF;
        int rate = (wav[24] & 0xFF) | (wav[25] & 0xFF) << 8 | (wav[26] & 0xFF) << 16 | (wav[27] & 0xFF) << 24;
        int bits = wav[34] & 0xFF;
        int samples = (wav.length - 44) / (bits / 8) / channels;
        short[][] pcm = new short[2][samples];
        for (int i = 0, at = 44; i < samples; i++) {
            for (int c = 0; c < channels; c++, at += bits / 8) {
                pcm[Math.min(c, 1)][i] = (short) (bits == 8 ? ((wav[at] & 0xFF) - 128) << 8 : (wav[at] & 0xFF) | wav[at + 1] << 8);
            }
        }
        byte[] mp3 = new byte[(int) (7200 + samples * 1.25)];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleLame.init(rate, channels, rate, 32);
        out.write(mp3, 0, SimpleLame.encode(pcm[0], channels == 1 ? pcm[0] : pcm[1], samples, mp3));
        out.write(mp3, 0, SimpleLame.flush(mp3));
        SimpleLame.close();
        String name = audioFile.getName();
        File converted = new File(audioFile.getParentFile(), name.substring(0, name.lastIndexOf('.')) + "." + format.getFormat());
        FileOutputStream file = new FileOutputStream(converted);
        out.writeTo(file);
        file.close();
        return converted;
    }
}
