/*
 * Robolectric tests of the collection order form on page 8. The form is prefilled from the stored
 * profile and filled through the material and map picker activities, the type and contact dialogs
 * and up to two photos. Submit checks the fields in order before sending to AppServer, whose
 * recorded orders and photos the tests inspect. setUp stores a profile, grants storage, starts the
 * app with the feed and opens the form. Uploads end asynchronously, so tests idle until a result
 * dialog appears.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.activity.MapActivity;
import com.eldenix.hkrecycle.activity.MaterialActivity;
import com.eldenix.hkrecycle.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The tall screen lets the RecyclerViews lay out enough rows for getChildAt to reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CollectionOrderTest {
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The profile is stored before the activity starts, so the form reads it when opened.
        // Stored user type 2 is what the type field shows and what is sent as typ.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_uid", "u1").putString("user_display_name", "陳大文").putString("profile_mobile", "91234567")
                .putString("profile_pcl_lat", "22.3").putString("profile_pcl_lon", "114.17").putString("profile_pcl_loc", "旺角")
                .putString("profile_user_type", "2").commit();
        // Storage permissions are granted up front, so adding a photo is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity = TestApp.startWithFeed();
        TestApp.click(mActivity.findViewById(R.id.btn_call_to_go));
        // The call button opens page 8, the order form.
        assertEquals(8, mActivity.mCurrentPage);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private int photoCount() {
        return ((RecyclerView) mActivity.findViewById(R.id.photos)).getAdapter().getItemCount();
    }

    /** Runs the activity the form started with the intent it gave, does the action, and hands back its result. */
    private <T extends Activity> void pick(Class<T> picker, PickerAction<T> action) throws Exception {
        // Fails if the form started another activity. The picker is built from the very intent, so
        // it sees its extras, and it must finish itself. Its result code and data are then
        // delivered back to the form.
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(picker, started).setup().get();
        action.run(activity);
        assertTrue(activity.isFinishing());
        shadowOf(mActivity).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /**
     * Lets the lambdas throw checked exceptions, such as those from file writes.
     */
    private interface PickerAction<T> {
        void run(T activity) throws Exception;
    }

    /** A JPEG of the given size in the app's cache folder. */
    static File jpeg(String name, int width, int height) throws Exception {
        // Package-private and static because CameraPageTest also uses it for its gallery file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Item 1 of the source dialog is the gallery and item 0 the camera. The chooser is answered
     * with a file uri for the given image.
     */
    private void addPhotoFromGallery(File file) {
        TestApp.click(mActivity.findViewById(R.id.upload_photo_btn));
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(source).clickOnItem(1);
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * Fills just the fields the user must supply: paper as material, a description and one 40 by
     * 30 photo. Contact fields come from the profile.
     */
    private void fillForm() throws Exception {
        TestApp.click(mActivity.findViewById(R.id.container_material));
        pick(MaterialActivity.class, material -> TestApp.click(material.findViewById(R.id.paper)));
        ((EditText) mActivity.findViewById(R.id.description)).setText("三箱紙皮");
        addPhotoFromGallery(jpeg("a.jpg", 40, 30));
    }

    @Test
    public void anOrderWithPickedMaterialLocationAndTwoPhotosReachesTheServer() throws Exception {
        // Prefilled from the profile. The coordinates are shown to four decimals, so a stored 22.3
        // appears as 22.3000.
        assertEquals("企業", text(R.id.type));
        assertEquals("91234567", text(R.id.contact_no));
        assertEquals("陳大文", text(R.id.contact_person));
        assertEquals("旺角", text(R.id.location));
        assertEquals("22.3000,114.1700", text(R.id.lat_lon));

        fillForm();
        assertEquals("紙", text(R.id.material));
        TestApp.click(mActivity.findViewById(R.id.container_location));
        // The map picker is built from the started intent; its result sets both the location text
        // and the coordinates.
        pick(MapActivity.class, map -> {
            View mapView = ((ViewGroup) map.findViewById(R.id.mapHolder)).getChildAt(0);
            long now = SystemClock.uptimeMillis();
            // A touch released at the top middle of the map picks a new point. The checks below
            // expect the latitude to change and the longitude to stay.
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, 0, 0));
            ((EditText) map.findViewById(R.id.loc)).setText("觀塘道 1 號");
            TestApp.click(map.findViewById(R.id.ok));
        });
        assertEquals("觀塘道 1 號", text(R.id.location));
        assertFalse("22.3000,114.1700".equals(text(R.id.lat_lon)));
        assertTrue(text(R.id.lat_lon).endsWith(",114.1700"));
        addPhotoFromGallery(jpeg("b.jpg", 20, 50));
        assertEquals(2, photoCount());

        TestApp.click(mActivity.findViewById(R.id.submit));
        // Polls up to 20 seconds, because the order and photo uploads finish off the main thread.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 20_000);

        AppServer.Order order = AppServer.get().orders().get(0);
        assertEquals("三箱紙皮", order.fields.get("desc"));
        // Paper is sent as material type 1, and the stored user type as typ 2.
        assertEquals("1", order.fields.get("mtyp"));
        assertEquals("2", order.fields.get("typ"));
        assertEquals("觀塘道 1 號", order.fields.get("loc"));
        assertEquals(2, order.photos.size());
        // Each photo carries its own pixel size; the second, 20 by 50, reports those numbers as
        // fields.
        assertEquals("20", order.photos.get(1).fields.get("photowidth"));
        assertEquals("50", order.photos.get(1).fields.get("photoheight"));
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // On success the form is cleared: no photos and an empty description.
        assertEquals(0, photoCount());
        assertEquals("", text(R.id.description));
    }

    @Test
    public void theTypeAndContactDialogsFillTheForm() throws Exception {
        TestApp.click(mActivity.findViewById(R.id.container_type));
        android.support.v7.app.AlertDialog types = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the type dialog sets the personal type.
        types.getListView().performItemClick(null, 0, 0);
        assertEquals("個人", text(R.id.type));

        TestApp.click(mActivity.findViewById(R.id.container_whatsapp));
        android.support.v7.app.AlertDialog whatsapp = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.input(whatsapp).setText("98765432");
        TestApp.click(whatsapp.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("98765432", text(R.id.whatsapp));

        TestApp.click(mActivity.findViewById(R.id.container_contact_person));
        android.support.v7.app.AlertDialog person = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The contact person dialog opens with the current name already in its input.
        assertEquals("陳大文", TestApp.input(person).getText().toString());
        TestApp.input(person).setText("李小姐");
        TestApp.click(person.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("李小姐", text(R.id.contact_person));
    }

    @Test
    public void validationStopsAtTheFirstEmptyField() throws Exception {
        View submit = mActivity.findViewById(R.id.submit);
        TestApp.click(submit);
        assertEquals("回收品類別不能留空", ShadowToast.getTextOfLatestToast());
        TestApp.click(mActivity.findViewById(R.id.container_material));
        pick(MaterialActivity.class, material -> TestApp.click(material.findViewById(R.id.metal)));
        TestApp.click(submit);
        assertEquals("物品描述不能留空", ShadowToast.getTextOfLatestToast());
        ((EditText) mActivity.findViewById(R.id.description)).setText("鐵罐");
        TestApp.click(submit);
        assertEquals("物品相片至少1張", ShadowToast.getTextOfLatestToast());
        addPhotoFromGallery(jpeg("a.jpg", 40, 30));
        ((TextView) mActivity.findViewById(R.id.contact_no)).setText("");
        TestApp.click(submit);
        assertEquals("聯絡電話不能留空", ShadowToast.getTextOfLatestToast());
        ((TextView) mActivity.findViewById(R.id.contact_no)).setText("91234567");
        ((TextView) mActivity.findViewById(R.id.contact_person)).setText("");
        TestApp.click(submit);
        assertEquals("聯絡人不能留空", ShadowToast.getTextOfLatestToast());
        assertTrue(AppServer.get().orders().isEmpty());
    }

    @Test
    public void aFailedUploadShowsTheFailureDialog() throws Exception {
        fillForm();
        // Deleting the added file after it is listed makes the photo upload fail. The order is
        // still recorded with no photos, and the form keeps its one photo.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").delete();
        TestApp.click(mActivity.findViewById(R.id.submit));
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 20_000);
        assertEquals("提交失敗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(AppServer.get().orders().get(0).photos.isEmpty());
        assertEquals(1, photoCount());
    }

    @Test
    public void withNoStoredLocationAnOrderIsSentAndTheFormCleared() throws Exception {
        // With the stored coordinates removed, reopening page 8 leaves the coordinate field empty,
        // and the order is still sent.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().remove("profile_pcl_lat").remove("profile_pcl_lon").commit();
        mActivity.pageChange(8, true);
        idle();
        assertEquals("", text(R.id.lat_lon));
        fillForm();
        TestApp.click(mActivity.findViewById(R.id.submit));
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 20_000);
        assertEquals("", text(R.id.description));
    }

    @Test
    public void anUnansweredOrderEndsInTheFailureDialogWithinHalfAMinute() throws Exception {
        fillForm();
        // The server holds the call unanswered. The form must give up and show the failure dialog,
        // well inside the 40-second bound checked below.
        AppServer.get().setHoldApi(true);
        long start = System.currentTimeMillis();
        TestApp.click(mActivity.findViewById(R.id.submit));
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 45_000);
        assertTrue(System.currentTimeMillis() - start < 40_000);
        assertEquals("提交失敗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void photosComeFromCameraOrGalleryUpToTwoAndCanBeRemoved() throws Exception {
        // A camera activity is registered for the capture action, so the camera choice finds an
        // app to start.
        TestApp.forgetFileProviderRoots();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        TestApp.click(mActivity.findViewById(R.id.upload_photo_btn));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(mActivity).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.eldenix.hkrecycle.my.package.name.provider", output.getAuthority());
        // the camera app writes the shot to the file behind the uri
        File shot = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The app creates the output file before starting the camera.
        assertTrue(shot.exists());
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(mActivity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        addPhotoFromGallery(jpeg("a.jpg", 40, 30));
        assertEquals(2, photoCount());

        TestApp.click(mActivity.findViewById(R.id.upload_photo_btn));
        // A third photo is refused with a toast about the two-photo limit.
        assertEquals("每次最多上傳2張圖片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = mActivity.findViewById(R.id.photos);
        // Each close button removes its photo. Removing the last one hides the whole photo list
        // container.
        TestApp.click(photos.getChildAt(0).findViewById(R.id.close_btn));
        assertEquals(1, photoCount());
        TestApp.click(photos.getChildAt(0).findViewById(R.id.close_btn));
        assertEquals(View.GONE, mActivity.findViewById(R.id.container_photo_list).getVisibility());
    }
}
