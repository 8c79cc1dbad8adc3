/*
 * Applies the saved language, shows the main layout, places a MainFragment in its container on
 * first creation, and then sets up the drawer.
 */
package com.eldenix.hkrecycle.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.fragment.MainFragment;

import java.util.Locale;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the layout is inflated with resources in this
        // language.
        Locale myLocale = new Locale(mLocaleControl);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        // A new MainFragment fills the container, unless a fragment was restored into it on recreation.
        if (mCurrentFragment == null) {
            MainFragment mainFragment = new MainFragment();
            mCurrentFragment = mainFragment;

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, mCurrentFragment);
            ft.commit();
        }

        initDrawer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the options menu to be prepared again each time the activity resumes.
        invalidateOptionsMenu();
    }
}
