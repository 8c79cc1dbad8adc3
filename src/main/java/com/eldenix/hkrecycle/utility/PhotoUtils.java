package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class PhotoUtils {
    /**
     * Xiaomi phones run MIUI, whose gallery may hand back file uris instead of media ids.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getRealPathFromURIForGallery(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * MIUI's gallery answers with file uris as well as media ids; both are read as above.
     */
    public static String getRealPathFromURIForGalleryForMiPhone(Context context, Uri uri) {
        return getRealPathFromURIForGallery(context, uri);
    }

    /**
     * The side of the largest centred square that fits in the bitmap.
     */
    public static int getSquareCropDimensionForBitmap(Bitmap bitmap) {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }
}
