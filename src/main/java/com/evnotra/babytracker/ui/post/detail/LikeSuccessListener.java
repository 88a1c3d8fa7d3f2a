/*
 * Single callback interface with one no-argument hook, onLikeSuccess.
 */
package com.evnotra.babytracker.ui.post.detail;

public interface LikeSuccessListener {
    void onLikeSuccess();
}
