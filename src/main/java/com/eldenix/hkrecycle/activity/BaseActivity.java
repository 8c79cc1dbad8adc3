/*
 * Hosts the app's pages as fragments in one container and switches among them by integer page
 * codes. Callers queue string values with pageParams; pageChange then copies the queue into a
 * Bundle, replaces the fragment in frame_container and empties the queue, while pageBack maps each
 * page to its parent. The current fragment, a BaseFragment, can refuse any non-forced move through
 * onLeaveFragment. Camera, gallery and login results come back through onActivityResult into the
 * same page flow. Locale, the toolbar menu, a versioned data feed download and the contact options
 * also live here.
 */
package com.eldenix.hkrecycle.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.adapter.BannerAdapter;
import com.eldenix.hkrecycle.fragment.BaseFragment;
import com.eldenix.hkrecycle.fragment.CameraFragment;
import com.eldenix.hkrecycle.fragment.CollectionOrderFragment;
import com.eldenix.hkrecycle.fragment.ItemDetailFragment;
import com.eldenix.hkrecycle.fragment.LocationsFragment;
import com.eldenix.hkrecycle.fragment.MainFragment;
import com.eldenix.hkrecycle.fragment.MembershipFragment;
import com.eldenix.hkrecycle.fragment.ProfileFragment;
import com.eldenix.hkrecycle.fragment.ScheduledTimeFragmentTab;
import com.eldenix.hkrecycle.utility.AsyncDataFeed;
import com.eldenix.hkrecycle.utility.CameraObj;
import com.eldenix.hkrecycle.utility.Constants;
import com.eldenix.hkrecycle.utility.NetworkUtils;
import com.eldenix.hkrecycle.utility.PhotoUtils;
import com.eldenix.hkrecycle.utility.onPageChangeListener;
import com.eldenix.hkrecycle.utility.onPanelActionListener;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements onPanelActionListener, onPageChangeListener {
    /**
     * Static, so each showProgressDialog call overwrites the one shared reference, whichever
     * Context created the dialog.
     */
    public static ProgressDialog pd = null;
    /**
     * Null until the first pageChange, so that first call must pass isForce true; both navigation
     * methods cast it to BaseFragment, so every page placed here must extend it.
     */
    public Fragment mCurrentFragment;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerLeft;
    private String mEmail;
    /**
     * Image folder chosen by initFilePath; its absolute path seeds the CameraObj built in
     * onCreate.
     */
    public File mFilePath;
    private LinearLayout mLeftLayout;
    private String mLoginID;
    private String mLoginName;
    private String mLoginToken;
    /**
     * Pending page arguments: filled by pageParams, copied into the next fragment's Bundle, and
     * emptied in the finally blocks of pageChange and pageBack, so a value lasts for one
     * navigation only.
     */
    private HashMap<String, String> mParams;
    private TextView mRewardCount;
    private Toolbar mToolbar;

    static {
        // Runs once when the class loads, before any instance inflates layouts, so vector
        // drawables can be used from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Language code read from user_data in initPreferences, defaulting to "en", and reapplied by
     * keepLocale.
     */
    protected String mLocaleControl;
    /**
     * Counts back presses on page 1; pageChange resets it to 0, so the exit confirmation starts
     * over after any navigation.
     */
    public int mBackPress = 0;
    /**
     * Page code of the shown fragment: 1 main, 2 locations, 3 membership, 5 schedule, 6 item
     * detail, 7 profile, 8 collection order, 99 camera. It is saved and restored across recreation
     * under "current_page".
     */
    public int mCurrentPage = 1;
    public CameraObj mCamera = null;
    /**
     * Tab taps force the switch, so the current fragment cannot block it; unknown item ids change
     * nothing but are still reported as handled by returning true.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mBtmNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_home:
                    BaseActivity.this.pageChange(1, true);
                    break;
                case R.id.action_locations:
                    BaseActivity.this.pageChange(2, true);
                    break;
                case R.id.action_membership:
                    BaseActivity.this.pageChange(3, true);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image folder must exist first because the CameraObj built below takes its path.
        initFilePath();
        initPreferences();
        this.mParams = new HashMap<>();
        // Only the page code is restored here; no fragment is rebuilt in this method.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_page")) {
            this.mCurrentPage = savedInstanceState.getInt("current_page");
        }
        // CameraObj receives the same Bundle that onSaveInstanceState fills through mCamera, so
        // its saved state can come back.
        this.mCamera = new CameraObj(this.mFilePath.getAbsolutePath(), savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key written here must match the one onCreate reads.
        this.mCamera.onSaveInstanceState(outState);
        outState.putInt("current_page", this.mCurrentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch keeps any exception from these resets from escaping onDestroy after the
        // superclass teardown has already run.
        try {
            this.mFilePath = null;
            this.mLoginID = null;
            this.mLoginName = null;
            this.mCamera = null;
            this.mParams.clear();
            this.mParams = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    private void initFilePath() {
        String sdState = Environment.getExternalStorageState();
        // Uses the app-specific external files directory when storage is mounted, otherwise
        // internal storage; the folder name is the same in both cases.
        if (Environment.MEDIA_MOUNTED.equals(sdState)) {
            this.mFilePath = new File(getExternalFilesDir(null), Constants.IMAGE_FOLDER_NAME);
        } else {
            this.mFilePath = new File(getFilesDir(), Constants.IMAGE_FOLDER_NAME);
        }
        if (!this.mFilePath.exists()) {
            this.mFilePath.mkdirs();
        }
    }

    /**
     * Runs on every creation: resets news_version to "0" and stores the current month and year in
     * user_data. Calendar.MONTH is 0-based, so January is stored as 0. Login extras from the
     * launching Intent, when present, overwrite the stored login fields; with no extras the stored
     * values stay and the in-memory login fields remain null.
     */
    public void initPreferences() {
        Bundle extras = getIntent().getExtras();
        try {
            SharedPreferences pref = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("news_version", "0");
            Calendar cal = Calendar.getInstance();
            int calender_month = cal.get(Calendar.MONTH);
            int calender_year = cal.get(Calendar.YEAR);
            editor.putInt("calender_month", calender_month);
            editor.putInt("calender_year", calender_year);
            // Reads the saved value, not the pending edits of this editor.
            this.mLocaleControl = pref.getString("localeControl", "en");
            if (extras != null && !extras.isEmpty()) {
                editor.putString("loginID", extras.getString("loginID"));
                editor.putString("loginToken", extras.getString("loginToken"));
                editor.putString("loginName", extras.getString("loginName"));
                editor.putString("refCode", extras.getString("refCode"));
                this.mLoginToken = extras.getString("loginToken");
                this.mLoginName = extras.getString("loginName");
                this.mLoginID = extras.getString("loginID");
            }
            // Asynchronous write; an exception earlier in the block skips it, so none of these
            // values are saved.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the language to the base context's resources and persists it, so keepLocale can
     * reapply it after the next creation. Views already inflated keep their text until rebuilt.
     */
    public void changeLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        saveLocaleControl(lang);
    }

    private void saveLocaleControl(String valueControl) {
        SharedPreferences pref = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("localeControl", valueControl);
        editor.apply();
        this.mLocaleControl = valueControl;
    }

    /**
     * Reads mLocaleControl, so initPreferences, called from onCreate, must run first.
     */
    public void keepLocale() {
        Locale myLocale = new Locale(this.mLocaleControl);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Must run after the content view is set, because it looks up toolbar, main_layout and
     * bottom_navigation; changeSelected and showHideActionButtons depend on the mToolbar stored
     * here.
     */
    public void initDrawer() {
        this.mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        this.mDrawerLayout = findViewById(R.id.main_layout);
        ((BottomNavigationView) findViewById(R.id.bottom_navigation)).setOnNavigationItemSelectedListener(this.mBtmNavListener);
        // The back arrow is tinted with colorPrimaryDark and becomes the up indicator that
        // changeSelected shows on pages other than 1.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    private void selectItem(int position) {
    }

    public void showHideActionButtons(boolean show) {
        // The toolbar menu must already hold action_contact, so this works only after
        // onCreateOptionsMenu has inflated it.
        this.mToolbar.getMenu().findItem(R.id.action_contact).setVisible(show);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A non-empty user_uid in the default preferences, not user_data, counts as logged in;
        // running before each menu display keeps the items in step after logout.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String key_user_uid = prefs.getString("user_uid", "");
        // Item 0 is login, item 1 is profile
        if (key_user_uid != null && !key_user_uid.isEmpty()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same login check as onPrepareOptionsMenu applies for the first display of the
        // freshly inflated menu.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String key_user_uid = prefs.getString("user_uid", "");
        if (key_user_uid != null && !key_user_uid.isEmpty()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_contact) {
            showContactOptions();
        } else if (id == R.id.action_login) {
            Intent mIntent = new Intent(getBaseContext(), LoginActivity.class);
            // Request code 7 is matched in onActivityResult, which opens the profile on a
            // successful login.
            startActivityForResult(mIntent, 7);
        } else if (id == R.id.action_profile) {
            // Non-forced, so the current fragment may refuse the move to the profile.
            pageChange(7, false);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onLeftPanelClicked() {
        this.mDrawerLayout.openDrawer(this.mLeftLayout);
    }

    @Override
    public void onBackPressed() {
        // Goes through the non-forced path so the current fragment can veto leaving.
        pageBack(false);
    }

    @Override
    public void pageBack(boolean isForce) {
        // -1 tells the fragment the move is backwards rather than to a specific page.
        if (!isForce && !((BaseFragment) this.mCurrentFragment).onLeaveFragment(-1)) {
            return;
        }
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // getCurrentFocus may return null; the inner catch absorbs that so navigation
                // still proceeds.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Leaving the camera queues the photo path; the pageChange below copies it into the
            // previous page's Bundle before clearing the queue, and this method's finally then
            // clears an already empty map.
            if (this.mCurrentPage == 99) {
                pageParams("photo_path", this.mCamera.getFile().getAbsolutePath());
            }
            Bundle bundle = new Bundle();
            for (String key : this.mParams.keySet()) {
                String value = this.mParams.get(key);
                bundle.putString(key, value);
            }
            // Pages 2 and 5 to 8 return to 1, page 99 returns to the page mCamera reports, page 1
            // handles exit, and page 3 or any unknown code does nothing.
            switch (this.mCurrentPage) {
                case 1:
                    // Example: on page 1 the first press (count 0) only shows a toast and raises
                    // the count to 1; a second press finishes the activity.
                    if (this.mBackPress <= 0) {
                        Toast.makeText(this, "再按一次離開", Toast.LENGTH_SHORT).show();
                    } else {
                        finish();
                    }
                    this.mBackPress++;
                    return;
                case 2:
                    pageChange(1, false);
                    return;
                case 5:
                    pageChange(1, false);
                    return;
                case 6:
                    pageChange(1, false);
                    return;
                case 7:
                    pageChange(1, false);
                    return;
                case 8:
                    pageChange(1, false);
                    return;
                case 99:
                    pageChange(this.mCamera.getLastPage(), true);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.mParams.clear();
        }
    }

    @Override
    public void pageParams(String name, String value) {
        this.mParams.put(name, value);
    }

    @Override
    public void pageChange(int item, boolean isForce) {
        // The target code is passed to the fragment so it can decide per destination. The page
        // code changes and the back counter resets before the fragment is built; an unknown code
        // still updates mCurrentPage and commits an empty transaction, leaving the old fragment
        // visible.
        if (!isForce && !((BaseFragment) this.mCurrentFragment).onLeaveFragment(item)) {
            return;
        }
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == 99) {
                // The camera page receives its target file path from mCamera, so preTakePhoto must
                // have initialised it first.
                pageParams("photo_path", this.mCamera.getFile().getAbsolutePath());
            }
            this.mCurrentPage = item;
            this.mBackPress = 0;
            Bundle bundle = new Bundle();
            for (String key : this.mParams.keySet()) {
                String value = this.mParams.get(key);
                bundle.putString(key, value);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (item) {
                case 1:
                    this.mCurrentFragment = new MainFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 2:
                    this.mCurrentFragment = new LocationsFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 3:
                    this.mCurrentFragment = new MembershipFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 5:
                    this.mCurrentFragment = new ScheduledTimeFragmentTab();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 6:
                    this.mCurrentFragment = new ItemDetailFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 7:
                    this.mCurrentFragment = new ProfileFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 8:
                    this.mCurrentFragment = new CollectionOrderFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
                case 99:
                    this.mCurrentFragment = new CameraFragment();
                    this.mCurrentFragment.setArguments(bundle);
                    ft.replace(R.id.frame_container, this.mCurrentFragment);
                    break;
            }
            // commit schedules the swap asynchronously; after the state has been saved it throws
            // IllegalStateException, which the catch below logs.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.mParams.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the camera capture and 3 the gallery pick; both add the photo only when
        // mCamera.rewrite accepts the file, then force a return from the camera page. Code 7 is
        // the login screen, and any other code is passed on to every attached fragment.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && this.mCamera.rewrite()) {
                this.mCamera.addPhoto();
                pageBack(true);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String filePath = "";
                // MIUI devices use a separate lookup to turn the picked content URI into a file
                // path.
                if (PhotoUtils.isMIUI()) {
                    filePath = PhotoUtils.getRealPathFromURIForGalleryForMiPhone(this, selectedImage);
                } else {
                    filePath = PhotoUtils.getRealPathFromURIForGallery(this, selectedImage);
                }
                if (this.mCamera.rewrite(filePath)) {
                    this.mCamera.addPhoto();
                    pageBack(true);
                }
            }
        } else if (requestCode != 7) {
            try {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && data != null && data.getStringExtra("login_status") != null) {
            if (data.getStringExtra("login_status").equalsIgnoreCase("success")) {
                pageChange(7, false);
            }
        }
    }

    /**
     * Mirrors mCurrentPage in the toolbar, so it must run after initDrawer and after the page code
     * is updated. Other pages get an up arrow wired to non-forced pageBack and a title for page 2,
     * page 5 or a default; page 1 restores the launcher icon and the default title.
     */
    public void changeSelected(int position) {
        if (this.mCurrentPage != 1) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.pageBack(false);
                }
            });
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            switch (this.mCurrentPage) {
                case 2:
                    this.mToolbar.setTitle("回收地點");
                    return;
                case 5:
                    this.mToolbar.setTitle("紙皮回收");
                    return;
                default:
                    this.mToolbar.setTitle("環保進城");
                    return;
            }
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.mToolbar.setTitle("環保進城");
        }
    }

    public void preTakePhoto(long id) {
        // Records the current page and the item id in mCamera before the forced jump to the camera
        // page.
        this.mCamera.init(this.mCurrentPage, id);
        pageChange(99, true);
    }

    // Fetches the remote data feed version and downloads the new feed if it is newer
    public void checkDataFeed(final BannerAdapter bannerAdapter) {
        // When offline nothing is requested and nothing is reported; request failures are only
        // logged.
        if (NetworkUtils.isOnline(this)) {
            RequestQueue queue = NetworkUtils.newRequestQueue(this);
            queue.add(new JsonObjectRequest("https://feed.example/_hkrecycle/_xml/version.json", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        BaseActivity.this.parseJSON(response, bannerAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }));
        }
    }

    public void parseJSON(JSONObject response, BannerAdapter bannerAdapter) throws JSONException {
        // A missing currentVersion throws JSONException back to checkDataFeed's listener, which
        // logs it.
        String currentVersion = response.getString("currentVersion");
        String oldVersion = getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("data_feed_version", "0");
        try {
            // The stored version defaults to "0", so the first valid response starts a download.
            // Example: stored 5 and remote 7 saves 7 and fetches 7.zip, while remote 5 or lower
            // does nothing; a non-numeric value is caught below before any dialog appears.
            if (Long.parseLong(oldVersion) < Long.parseLong(currentVersion)) {
                showProgressDialog(this);
                SharedPreferences pref = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("data_feed_version", currentVersion);
                // Written synchronously before the download starts, so a later check will not
                // start the same version again.
                editor.commit();
                // The application context is passed, and the archive is named after the version,
                // for example 7.zip.
                AsyncDataFeed newsData = new AsyncDataFeed(getApplicationContext(), currentVersion + ".zip", bannerAdapter);
                newsData.execute("https://feed.example/_hkrecycle/_xml/" + currentVersion + ".zip");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showProgressDialog(Context c) {
        // Not cancelable, so the spinner stays on screen until dismiss is called on pd.
        pd = new ProgressDialog(c);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("載入數據中, 請稍候...");
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        pd.show();
    }

    public void showContactOptions() {
        final CharSequence[] choices = {getString(R.string.contact_method_fb), getString(R.string.contact_method_email)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.contact_select_contact_method));
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("HKRECYCLE_DEBUG", "========================================================" + which);
                // Matching by label text rather than index keeps dispatch correct if the order of
                // choices changes.
                if (choices[which].equals(BaseActivity.this.getString(R.string.contact_method_fb))) {
                    BaseActivity.this.launchFB();
                } else if (choices[which].equals(BaseActivity.this.getString(R.string.contact_method_email))) {
                    BaseActivity.this.launchEmail();
                }
            }
        });
        builder.show();
    }

    public void launchEmail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; subject
        // and body come from string resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode("contact@mail.example")));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_mail_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_mail_body));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_select_mail_client)));
    }

    public void launchFB() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookPageURL(this);
        facebookIntent.setData(Uri.parse(facebookUrl));
        startActivity(facebookIntent);
    }

    // Opens the page in the Facebook app when it is installed and enabled, otherwise in the browser
    public String getFacebookPageURL(Context context) {
        // A missing Facebook app throws NameNotFoundException and falls back to the web address.
        // An enabled app at or above the fixed version code gets the web-modal link, a lower
        // version gets the page-id link, and a disabled app gets the web address.
        PackageManager packageManager = context.getPackageManager();
        String FACEBOOK_URL = "https://www.facebook.com/examplepage";
        String FACEBOOK_PAGE_ID = "YOUR_PAGE_ID";
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                if (versionCode >= 3002850) {
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                }
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
            return FACEBOOK_URL;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    public void logout() {
        // Clears the login keys that the options menu reads, committing synchronously so the
        // relaunched activity sees them, then restarts with the same Intent.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_uid", "");
        editor.putString("user_fbid", "");
        editor.putString("user_email", "");
        editor.putString("user_display_name", "");
        editor.commit();
        finish();
        startActivity(getIntent());
    }

    public void checkUploadPhotoPermission() {
        // Missing storage write permission requests all three permissions together with code 1;
        // only once storage is granted is the camera checked on its own, with code 102, on Android
        // 6.0 and later.
        int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
        }
    }

    private void generateFBHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.eldenix.hkrecycle", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }
}
