/*
 * Two-hook callback: a start notification, and an error carrying an integer code and a message.
 */
package com.evnotra.babytracker.ui.post.detail;

public interface LoadCallback {
    void onStart();

    void onError(int code, String msg);
}
