/*
 * Turns a picture uri into a file path: a file uri yields its own path, a content uri is looked up
 * for the media store's DATA column, and a null uri, any other scheme, an empty result or a failed
 * query yields null.
 */
package com.evnotra.babytracker.utils.qrcode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picture the gallery returned: a file uri's path, or the file a content uri of
 * the media store stands for; null when there is none.
 */
public class UriPathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // The query asks for the DATA column alone, and try-with-resources closes the cursor on
        // every return path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
