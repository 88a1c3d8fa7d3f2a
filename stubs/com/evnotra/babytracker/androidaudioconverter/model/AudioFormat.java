// Stand-in for the AndroidAudioConverter library's AudioFormat (the library, an FFmpeg wrapper, can't be
// had here): the target formats by their file extension.
package com.evnotra.babytracker.androidaudioconverter.model;

public enum AudioFormat {
    AAC, MP3, M4A, WMA, WAV, FLAC;

    public String getFormat() {
        return name().toLowerCase();
    }
}
