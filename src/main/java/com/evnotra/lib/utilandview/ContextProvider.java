/*
 * Keeps the application context in a static field when the system creates the provider, and
 * answers every query, insert, update or delete with null or zero.
 */
package com.evnotra.lib.utilandview;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Gives the library's helpers the application context: the system creates this provider (declared
 * in the manifest) before the application starts, and it keeps the context. It serves no data.
 */
public class ContextProvider extends ContentProvider {

    /**
     * Null until onCreate has run; code reading it earlier gets null.
     */
    public static Context context;

    @Override
    public boolean onCreate() {
        context = getContext().getApplicationContext();
        // True reports a successful start to the system.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served: queries get null and changes report zero rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
