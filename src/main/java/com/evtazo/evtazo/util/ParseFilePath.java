/*
 * Turns an image Uri into a filesystem path. A file Uri gives its path directly, and any other Uri
 * is queried through the content resolver for the media DATA column.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's uri.
 */
public class ParseFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is also released after the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
