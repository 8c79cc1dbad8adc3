/*
 * Robolectric tests of the camera page. The page is opened from another page for a record id,
 * takes a shot or a gallery photo, keeps it as id.jpg in the activity's file folder and returns to
 * the page it came from. A helper opens the page, and each test answers the capture or pick intent
 * by hand. The main looper is idled after each step so posted fragment and result work runs before
 * the checks.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {

    /**
     * Switches to fromPage, then asks for a photo for id, idling after each step. It checks that
     * the camera page, number 99 with a CameraFragment, is showing.
     */
    private static MainActivity openCameraPage(int fromPage, long id) throws Exception {
        TestApp.forgetFileProviderRoots();
        MainActivity activity = TestApp.startWithStoredData();
        activity.pageChange(fromPage, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.preTakePhoto(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, activity.mCurrentPage);
        assertTrue(activity.mCurrentFragment instanceof CameraFragment);
        return activity;
    }

    @Test
    public void aCameraShotIsKeptForTheRecordAndTheAppReturns() throws Exception {
        MainActivity activity = openCameraPage(8, 42);
        activity.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The shot is written through the app's file provider authority, not a plain file uri.
        assertEquals("com.eldenix.hkrecycle.my.package.name.provider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        // Writes a 2000 by 1000 JPEG to the capture file, as the camera app would, so the result
        // handler has a real image to keep.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", activity.mCamera.getFile());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        File kept = new File(activity.mFilePath, "42.jpg");
        assertTrue(kept.exists());
        // The kept copy is scaled down: the 2000-pixel-wide shot is stored 1024 wide.
        assertEquals(1024, ImageIO.read(kept).getWidth());
        // After keeping the image, the app goes back to page 8, where it started.
        assertEquals(8, activity.mCurrentPage);
    }

    @Test
    public void aGalleryPhotoIsKeptAndAnUnreadableShotIsNot() throws Exception {
        MainActivity activity = openCameraPage(1, 7);
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picked = CollectionOrderTest.jpeg("picked.jpg", 300, 200);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(activity.mFilePath, "7.jpg").exists());
        // The gallery path also returns, here to page 1.
        assertEquals(1, activity.mCurrentPage);

        activity.preTakePhoto(8);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_camera).performClick();
        // With the capture file deleted there is nothing to read, so no 8.jpg is kept and the
        // camera page (99) stays open.
        activity.mCamera.getFile().delete();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.mFilePath, "8.jpg").exists());
        assertEquals(99, activity.mCurrentPage);
    }

    @Test
    public void oneRequestAsksForStorageAndCamera() {
        MainActivity activity = TestApp.startWithStoredData();
        activity.checkUploadPhotoPermission();
        // One request covers storage read, storage write and camera, in that order.
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
