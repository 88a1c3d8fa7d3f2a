// Stand-in for iFlytek speech's SynthesizerListener (progress of one text-to-speech job).
package com.iflytek.cloud;

/**
 * Declares no callbacks here, unlike iFlytek's, which reports speaking progress and completion.
 */
public interface SynthesizerListener {
}
