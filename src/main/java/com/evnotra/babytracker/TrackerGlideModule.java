/*
 * Configures Glide when it first starts. applyOptions points its view targets at R.id.glide_tag.
 * registerComponents adds nothing, so Glide keeps its default components.
 */
package com.evnotra.babytracker;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's Glide settings, which Glide reads from the manifest before its first image: Glide keeps
 * its requests under an id of its own, leaving the views' plain tags to the layouts (rows that find
 * their image views by android:tag, as the search's users and the home's to-do goods).
 */
public final class TrackerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide accepts a tag id only before any view target has stored a request, which is why
        // this call sits in applyOptions rather than later.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
