/*
 * Checks two network services against the local AppServer test server, with each call driven by
 * Robolectric until its callback stores a result in mResult. AsyncWebService is checked for a JSON
 * post, a GET with a query map, a 404 and a device with no network. PoiDownloadAsyncService is
 * checked for a good archive, an archive entry that points outside the app's files folder, and a
 * missing file. AppServer is a shared singleton whose state the tests change, so it is reset
 * before every test.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eldenix.hkrecycle.server.AppServer;
import com.eldenix.hkrecycle.service.AsyncWebService;
import com.eldenix.hkrecycle.service.PoiDownloadAsyncService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
    private Activity mActivity;
    /**
     * Holds the callback's arguments in order, for example {success, json, reason}, and stays null
     * until a callback has run.
     */
    private Object[] mResult;

    @Before
    public void setUp() {
        AppServer.get().reset();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void run(AsyncWebService service) throws Exception {
        // Cleared first, so that the wait below ends on this call's callback and not on the result
        // of the call before it.
        mResult = null;
        service.execute();
        // Idles until a result is present, with a limit of 20_000 given to TestApp.idleUntil.
        TestApp.idleUntil(() -> mResult != null, 20_000);
    }

    private AsyncWebService.OnCallBackInterface callback() {
        // Index 0 is success, 1 is the response body and 2 is the failure reason, which the
        // asserts below read.
        return (success, json, reason) -> mResult = new Object[] {success, json, reason};
    }

    @Test
    public void postsJsonAndGetsWithAQueryMapReportingTheAnswer() throws Exception {
        JsonObject signIn = new JsonObject();
        signIn.addProperty("cmd", "SIGNIN");
        signIn.addProperty("uid", "u9");
        run(new AsyncWebService(mActivity, 0, "https://api.example/", "_mobile/mservice/?cmd=json", signIn, callback()));
        assertEquals(true, mResult[0]);
        assertTrue(((String) mResult[1]).contains("SIGNIN-RESP"));
        // Exactly one recorded command, so the reset in setUp is needed for this check to hold.
        assertEquals(Collections.singletonList("SIGNIN"), AppServer.get().commands());

        // Method 1 with a map is expected to return the file body unchanged as the JSON string.
        run(new AsyncWebService(mActivity, 1, "https://feed.example/", "_hkrecycle/_xml/version.json", Collections.singletonMap("t", "1"), callback()));
        assertEquals("{\"currentVersion\":\"2\"}", mResult[1]);

        // An unknown path must give success false, with the status code as text in the reason.
        run(new AsyncWebService(mActivity, 1, "https://feed.example/", "_hkrecycle/_xml/missing.json", Collections.<String, String>emptyMap(), callback()));
        assertEquals(false, mResult[0]);
        assertEquals("404", mResult[2]);

        // With no active network, the service must fail before any request is made. This runs last
        // because it leaves the activity offline for the rest of the test.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run(new AsyncWebService(mActivity, 1, "https://feed.example/", "_hkrecycle/_xml/version.json", Collections.<String, String>emptyMap(), callback()));
        assertEquals(false, mResult[0]);
        assertEquals("Not connected to internet", mResult[2]);
    }

    @Test
    public void poiDownloadUnzipsInsideTheFilesFolderOnlyAndReportsAFailedDownload() throws Exception {
        new PoiDownloadAsyncService(mActivity, "20170401", (success, pois, reason) -> mResult = new Object[] {success, pois}).execute();
        TestApp.idleUntil(() -> mResult != null, 20_000);
        assertEquals(true, mResult[0]);
        assertEquals(3, ((JsonObject) mResult[1]).getAsJsonArray("pois").size());

        // The archive's entry name climbs one level above the files folder. The download must fail
        // with no POIs and must write nothing next to that folder.
        AppServer.get().setPoiEntry("../outside.json");
        mResult = null;
        new PoiDownloadAsyncService(mActivity, "20170402", (success, pois, reason) -> mResult = new Object[] {success, pois}).execute();
        TestApp.idleUntil(() -> mResult != null, 20_000);
        assertEquals(false, mResult[0]);
        assertNull(mResult[1]);
        assertFalse(new File(mActivity.getFilesDir().getParentFile(), "outside.json").exists());

        AppServer.get().setPoiMissing(true);
        mResult = null;
        // This callback stores the reason at index 1 instead of the POIs.
        new PoiDownloadAsyncService(mActivity, "20170403", (success, pois, reason) -> mResult = new Object[] {success, reason}).execute();
        TestApp.idleUntil(() -> mResult != null, 20_000);
        assertEquals(false, mResult[0]);
        assertEquals("Server returned HTTP 404 Not Found", mResult[1]);
    }
}
