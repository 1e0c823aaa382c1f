/*
 * Turns an image Uri into a file path. File Uris give their path directly, and all others are
 * answered by a MediaStore query on the DATA column. A media-documents Uri from the system picker
 * is first rewritten into a query on external images by its id. getFilePath and getPathFromUri are
 * aliases of getPath.
 */
package com.rensafen.o2o.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片 Uri (相册、相机、裁剪) 转为文件路径
 */
public class UriUtils {

    /**
     * file: Uri 直接取路径; content: Uri (含相册的 document Uri) 查询媒体库的 _data 列; 查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        // Only Uris from the media documents provider are rewritten. A document Uri from any other
        // provider is queried as it is.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // document id: "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            // The last piece of "image:123" is "123". An id with no colon is used whole.
            selectionArgs = new String[]{split[split.length - 1]};
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null. getColumnIndexOrThrow throws if the DATA column is
            // missing, and the finally block still closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
