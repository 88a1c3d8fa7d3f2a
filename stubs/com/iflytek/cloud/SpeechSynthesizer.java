// Stand-in for iFlytek's text-to-speech engine (SpeechSynthesizer). No speech engine is present:
// startSpeaking answers that the engine could not be started, and nothing is ever spoken.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    private SpeechSynthesizer() {
    }

    /**
     * The listener is never told anything here; iFlytek reports to it once the engine starts.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ErrorCode.ERROR_ENGINE_INIT_FAIL;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }
}
