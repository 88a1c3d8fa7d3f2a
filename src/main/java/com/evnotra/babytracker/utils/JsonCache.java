/*
 * Stores JSON arrays as text through ImageCache, under its own key prefix. Like that cache, it is
 * a single shared instance. Reading returns null when the entry is missing or cannot be parsed.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/** JSON values kept on disk by key (in ImageCache's folder). */
public class JsonCache {

    private static JsonCache instance;

    /**
     * The shared ImageCache instance, so these entries live in the same folder as the bitmaps.
     */
    private final ImageCache store;

    private JsonCache(Context context) {
        store = ImageCache.getInstance(context);
    }

    public static synchronized JsonCache get(Context context) {
        if (instance == null) {
            instance = new JsonCache(context);
        }
        return instance;
    }

    /** The array kept under key, or null. */
    public JSONArray getAsJSONArray(String key) {
        // The prefix keeps a JSON entry from overwriting a bitmap stored under the same key name.
        String json = store.getString("json:" + key);
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            // Text that does not parse as an array reads as null, the same as a missing entry.
            return null;
        }
    }

    public void put(String key, JSONArray value) {
        store.putString("json:" + key, value.toString());
    }
}
