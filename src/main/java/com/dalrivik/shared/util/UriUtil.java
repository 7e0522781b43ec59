package com.dalrivik.shared.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

    /**
     * Returns the file path behind a picture's Uri: the path of a file: Uri, or the MediaStore
     * DATA column of a content: Uri. Null when the provider has no such row.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file: Uri already carries the path, so no provider is queried.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // getColumnIndexOrThrow throws when the provider has no DATA column. The cursor is
            // closed on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
