package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.net.Uri;

public class PathUtils {
    /**
     * The file system path behind a picked uri: a file uri's own path, or the media store's data column.
     */
    public static String getPath(Context context, Uri uri) {
        return PhotoUtils.getRealPathFromURIForGallery(context, uri);
    }
}
