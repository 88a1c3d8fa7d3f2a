/*
 * Receives a file path when recording finishes, as stopRecording delivers it.
 */
package com.daltalix.fetalheart;

public interface FinishCallback {
    public void onFinish(String filePath);
}
