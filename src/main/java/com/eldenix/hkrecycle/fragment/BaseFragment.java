/*
 * Abstract base for fragments that loads shared settings from the "user_data" preferences when
 * attached, insists that the host activity implements both listener interfaces, and sets up
 * analytics on creation. Because onAttach runs before onCreate, mLocale and screenName are filled
 * before mFirebaseAnalytics exists, and onAfterCreateView must only be called after onCreate. The
 * calendar helpers keep mCalMonth and mCalYear in step with the stored month and year. The
 * org-type helpers map between localized labels and the indices 0 to 5.
 */
package com.eldenix.hkrecycle.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.activity.BaseActivity;
import com.eldenix.hkrecycle.utility.onPageChangeListener;
import com.eldenix.hkrecycle.utility.onPanelActionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;
    protected onPanelActionListener mListener;
    protected onPageChangeListener mChange;
    /**
     * Read from the "photo_path" argument; empty when that key is absent, and left null when the
     * fragment has no arguments.
     */
    protected String mPhotoPath;
    protected String mLocale;
    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Built as the class name, an underscore and mLocale, so each locale logs under its own name.
     */
    protected String screenName;

    protected String mHomeCurr;
    /**
     * Zero-based like Calendar.MONTH, so 0 is January and 11 is December.
     */
    protected int mCalMonth;
    protected int mCalYear;

    protected String mLoginID;
    protected String mLoginToken;

    protected String[] mMonthArray;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        getParams();

        // for tracking the activity
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Hook for subclasses; the base version does nothing.
        onAfterResume();
    }

    public void onAfterResume() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getPreference must come first, because setScreenName reads mLocale.
        getPreference();
        setScreenName();

        // Both listener checks throw, so attaching to an activity that lacks either interface
        // fails at once.
        if (activity instanceof onPanelActionListener) {
            mListener = (onPanelActionListener) activity;
        }
        else {
            throw new ClassCastException(activity.toString()
                    + " must implement onActivityLister");
        }

        if (activity instanceof onPageChangeListener) {
            mChange = (onPageChangeListener) activity;
        }
        else {
            throw new ClassCastException(activity.toString()
                    + " must implement onActivityLister");
        }
    }

    protected void setScreenName() {
        // For the default locale this gives
        // "com.eldenix.hkrecycle.fragment.FrontlineFragmentTab_en".
        screenName = getClass().getName() + "_" + mLocale;
    }

    /**
     * Logs a "view_item" event whose destination is screenName; this needs mFirebaseAnalytics from
     * onCreate.
     */
    protected void onAfterCreateView() {
        Bundle bundle = new Bundle();
        bundle.putString("destination", screenName);
        mFirebaseAnalytics.logEvent("view_item", bundle);
    }

    protected void eventLog(String eventID, Bundle params) {
        mFirebaseAnalytics.logEvent(eventID, params);
    }

    /**
     * Missing keys fall back to "en", "HKD" and today's month and year, so a user who has never
     * moved the calendar sees the current month.
     */
    protected void getPreference() {
        SharedPreferences prefs = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        mLocale = prefs.getString("localeControl", "en");
        mHomeCurr = prefs.getString("homeCurrency", "HKD");

        Calendar today = Calendar.getInstance();
        mCalMonth = prefs.getInt("calender_month",  today.get(Calendar.MONTH));
        mCalYear = prefs.getInt("calender_year", today.get(Calendar.YEAR));
    }

    /**
     * The base answer is true for any target fragment.
     */
    public boolean onLeaveFragment(int toFragment) {
        return true;
    }

    public void getParams() {
        // Any failure while reading the arguments is printed and ignored, leaving mPhotoPath
        // unchanged.
        try {
            Bundle bundle = getArguments();

            if (bundle != null) {
                mPhotoPath = bundle.getString("photo_path", "");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both storage permissions are requested together, but only the write permission is checked.
     * The result is delivered to the activity with request code 1.
     */
    protected void checkUploadPhotoPermission() {
        // Storage Permissions
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Month 0 wraps to month 11 of the previous year. The year key is written only when the year
     * changes, and apply saves it in the background.
     */
    public void goToPreviousMonth() {
        SharedPreferences pref = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (mCalMonth == 0) {
            mCalMonth = 11;
            editor.putInt("calender_month", 11);
            mCalYear--;
            editor.putInt("calender_year", mCalYear);
        }
        else {
            mCalMonth--;
            editor.putInt("calender_month", mCalMonth);
        }

        editor.apply();
    }

    /**
     * Month 11 wraps to month 0 of the next year; in every other case only the month is
     * incremented and saved.
     */
    public void goToNextMonth() {
        SharedPreferences pref = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (mCalMonth == 11) {
            mCalMonth = 0;
            editor.putInt("calender_month", 0);
            mCalYear++;
            editor.putInt("calender_year", mCalYear);
        }
        else {
            mCalMonth++;
            editor.putInt("calender_month", mCalMonth);
        }

        editor.apply();
    }

    /**
     * Stores the values as given, with no range check, then mirrors them into the fields.
     */
    public void updateDatePreference(int month, int year) {
        SharedPreferences pref = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("calender_month", month);
        editor.putInt("calender_year", year);

        editor.apply();

        mCalMonth = month;
        mCalYear = year;
    }

    /**
     * The month is zero-based, so month 2 formats as March. Fixing the day at 1 keeps any month
     * valid, and names follow the device locale rather than mLocale.
     */
    public String getMonthYearString(int month, int year) {
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);

        return monthYearFormat.format(cal.getTime());
    }

    /**
     * Writes to the default shared preferences, not "user_data". commit saves synchronously.
     */
    public void saveProfilePreference(String key, String val) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public void hideKeyboard(Activity activity, EditText et) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the window token of the given EditText.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    public void showKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is open hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Compares against strings from the current resources, so the labels must be in the active
     * language. A null type throws, and any unmatched label, including the "others" label, gives
     * 99.
     */
    protected int orgTypeNameToIndex(String type) {
        if (type.equals(getResources().getString(R.string.collection_order_organization_personal))) {
            return 0;
        }
        else if (type.equals(getResources().getString(R.string.collection_order_organization_property_mgn))) {
            return 1;
        }
        else if (type.equals(getResources().getString(R.string.collection_order_organization_corporate))) {
            return 2;
        }
        else if (type.equals(getResources().getString(R.string.collection_order_organization_membership_club))) {
            return 3;
        }
        else if (type.equals(getResources().getString(R.string.collection_order_organization_public_org))) {
            return 4;
        }
        else if (type.equals(getResources().getString(R.string.collection_order_organization_warehouse))) {
            return 5;
        }
        else {
            return 99;
        }
    }

    /**
     * Every index outside 0 to 5, including 99, maps to the "others" label, so an unknown name
     * becomes 99 and then "others".
     */
    protected String orgTypeIndexToName(int index) {
        if (index == 0) {
            return getResources().getString(R.string.collection_order_organization_personal);
        }
        else if (index == 1) {
            return getResources().getString(R.string.collection_order_organization_property_mgn);
        }
        else if (index == 2) {
            return getResources().getString(R.string.collection_order_organization_corporate);
        }
        else if (index == 3) {
            return getResources().getString(R.string.collection_order_organization_membership_club);
        }
        else if (index == 4) {
            return getResources().getString(R.string.collection_order_organization_public_org);
        }
        else if (index == 5) {
            return getResources().getString(R.string.collection_order_organization_warehouse);
        }
        else {
            return getResources().getString(R.string.collection_order_organization_others);
        }
    }
}
