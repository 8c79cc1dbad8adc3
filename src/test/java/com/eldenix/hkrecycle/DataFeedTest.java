/*
 * Robolectric tests of data feed loading. When the server's current version is newer than the
 * stored data_feed_version, the activity downloads the feed and replaces the banner, item, photo,
 * company and point tables, then refreshes the main banner list. An equal or older version does
 * nothing. A failed or corrupt download leaves the tables as they were and closes the progress
 * dialog. Each test starts with a reset server, no static progress dialog and one old banner.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.activity.BaseActivity;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.dao.BannerDao;
import com.eldenix.hkrecycle.dao.CompaniesDao;
import com.eldenix.hkrecycle.dao.PoisDao;
import com.eldenix.hkrecycle.fragment.MainFragment;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.server.AppServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1100dp")
public class DataFeedTest {
    /**
     * A single shared server, reset before each test so settings such as a corrupt feed do not
     * leak between tests.
     */
    private final AppServer mServer = AppServer.get();
    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        mServer.reset();
        // pd is static on BaseActivity, so a dialog left by another test would confuse the null
        // and showing checks.
        BaseActivity.pd = null;
        mPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0);
        // One old banner, so tests can tell whether the tables were replaced.
        MainActivityTest.saveBanner("舊", 1);
    }

    @Test
    public void aNewerFeedReplacesTheTablesAndRefreshesTheBanners() throws Exception {
        MainActivity activity = TestApp.startWithFeed();

        // The new version is stored only after loading, and each table holds the feed's rows.
        assertEquals("2", mPrefs.getString("data_feed_version", ""));
        assertEquals(3, BannerDao.getAll().size());
        assertEquals(3, new Select().from(Item.class).execute().size());
        assertEquals(4, new Select().from(Photo.class).execute().size());
        assertEquals(2, CompaniesDao.getAll().size());
        assertEquals(3, PoisDao.getAll().size());
        assertEquals(3, ((MainFragment) activity.mCurrentFragment).mAdapter.getItemCount());
        RecyclerView list = activity.findViewById(R.id.banner_list);
        assertEquals("紙張回收", ((TextView) list.getChildAt(0).findViewById(R.id.banner_title)).getText().toString());
        assertEquals("會員計劃", ((TextView) list.getChildAt(2).findViewById(R.id.banner_title)).getText().toString());
    }

    @Test
    public void onlyANewerVersionLoadsAndAFailedDownloadKeepsTheTables() throws Exception {
        mPrefs.edit().putString("data_feed_version", "5").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Equal and lower versions start no download: no dialog is created and the stored version
        // stays 5.
        activity.parseJSON(new JSONObject("{\"currentVersion\":\"5\"}"), null);
        activity.parseJSON(new JSONObject("{\"currentVersion\":\"4\"}"), null);
        assertNull(BaseActivity.pd);
        assertEquals("5", mPrefs.getString("data_feed_version", ""));

        // the server has no feed 6
        activity.parseJSON(new JSONObject("{\"currentVersion\":\"6\"}"), ((MainFragment) activity.mCurrentFragment).mAdapter);
        // The progress dialog shows as soon as a newer version is seen, before the download ends.
        assertTrue(BaseActivity.pd.isShowing());
        TestApp.idleUntil(() -> !BaseActivity.pd.isShowing(), 20_000);
        // After the failure the old single banner remains, in the table and in the adapter.
        assertEquals("舊", BannerDao.getAll().get(0).name);
        assertEquals(1, ((MainFragment) activity.mCurrentFragment).mAdapter.getItemCount());
    }

    @Test
    public void aFeedThatIsNotAZipKeepsTheTablesAndClosesTheDialog() throws Exception {
        mServer.setCorruptFeed(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the dialog both exists and has closed, since it is created only when loading
        // starts.
        TestApp.idleUntil(() -> BaseActivity.pd != null && !BaseActivity.pd.isShowing(), 20_000);
        assertEquals(1, BannerDao.getAll().size());
    }
}
