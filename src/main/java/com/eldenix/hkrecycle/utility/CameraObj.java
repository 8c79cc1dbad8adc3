package com.eldenix.hkrecycle.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo being taken for a record: the page that asked for it, the record's id and the camera file in the
 * app's image folder. The state survives recreation through the activity's saved instance state.
 */
public class CameraObj {
    private static final int MAX_SIDE = 1024;
    private final String mFolderPath;
    private int mLastPage = 1;
    private long mId = -1;

    public CameraObj(String folderPath, Bundle savedInstanceState) {
        mFolderPath = folderPath;
        if (savedInstanceState != null) {
            mLastPage = savedInstanceState.getInt("camera_last_page", 1);
            mId = savedInstanceState.getLong("camera_id", -1);
        }
    }

    public void init(int page, long id) {
        mLastPage = page;
        mId = id;
    }

    public File getFile() {
        return new File(mFolderPath, "camera.jpg");
    }

    public int getLastPage() {
        return mLastPage;
    }

    /**
     * Scales the photo the camera wrote into the camera file.
     */
    public boolean rewrite() {
        return rewrite(getFile().getAbsolutePath());
    }

    /**
     * Scales the image at path down to at most MAX_SIDE pixels a side into the camera file; false when it can't be
     * read or written.
     */
    public boolean rewrite(String path) {
        Bitmap bitmap = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (OutputStream out = new FileOutputStream(getFile())) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("HKRECYCLE_DEBUG", "camera file not written", e);
            return false;
        }
    }

    /**
     * Keeps the camera file as the photo of the record, named by its id.
     */
    public void addPhoto() {
        File photo = new File(mFolderPath, mId + ".jpg");
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(getFile()); OutputStream out = new FileOutputStream(photo)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("HKRECYCLE_DEBUG", "photo not kept for " + mId, e);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("camera_last_page", mLastPage);
        outState.putLong("camera_id", mId);
    }
}
