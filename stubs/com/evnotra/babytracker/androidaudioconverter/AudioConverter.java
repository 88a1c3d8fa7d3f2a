// Stand-in for the AndroidAudioConverter library's AudioConverter, which converts audio files with
// FFmpeg; FFmpeg can't be had here. A file that is already in the target format is handed back as it
// is; any other conversion reports a failure.
package com.evnotra.babytracker.androidaudioconverter;

import android.content.Context;

import com.evnotra.babytracker.androidaudioconverter.callback.ConversionCallback;
import com.evnotra.babytracker.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;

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

    public void convert() {
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new IOException("File not exists"));
        } else if (!audioFile.canRead()) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
        } else if (audioFile.getName().toLowerCase().endsWith("." + format.getFormat())) {
            callback.onSuccess(audioFile);
        } else {
            callback.onFailure(new IOException("No converter for " + format.getFormat() + " on this device"));
        }
    }
}
