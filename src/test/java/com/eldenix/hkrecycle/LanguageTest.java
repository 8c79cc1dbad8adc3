/*
 * Checks that changeLocale applies a language at once and also stores it in the user_data
 * preferences under localeControl. A later MainActivity or LoginActivity start must then apply the
 * stored language, even when the device configuration names another one.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;

import com.eldenix.hkrecycle.activity.LoginActivity;
import com.eldenix.hkrecycle.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void theChosenLanguageIsKeptAndAppliedAtTheNextStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.changeLocale("zh");
        assertEquals("zh", Locale.getDefault().getLanguage());
        assertEquals("zh", activity.getSharedPreferences("user_data", 0).getString("localeControl", ""));

        // The qualifiers are reset to en-rUS before each start. A zh locale on the new activity
        // can then only come from the stored preference.
        RuntimeEnvironment.setQualifiers("en-rUS");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("zh", next.getResources().getConfiguration().locale.getLanguage());
        RuntimeEnvironment.setQualifiers("en-rUS");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zh", login.getResources().getConfiguration().locale.getLanguage());
    }
}
