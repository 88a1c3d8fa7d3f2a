package com.evnotra.babytracker.ui.post.detail;

/**
 * Called after an operation has succeeded.
 */
public interface SuccessListener {
    void onSuccess();
}
