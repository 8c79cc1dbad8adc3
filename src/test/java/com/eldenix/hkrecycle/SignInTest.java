/*
 * Tests sign-in through the Facebook app and provides helpers that the profile tests reuse. login
 * clicks the menu's login item, builds the LoginActivity that was started, and clicks its login
 * button. It then answers the intent sent to the Facebook app with the given result. signIn uses
 * that with the account answer, waits for LoginActivity to finish, passes its result back to
 * MainActivity, and reads the uid saved in the default preferences.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.eldenix.hkrecycle.activity.LoginActivity;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fragment.ProfileFragment;
import com.eldenix.hkrecycle.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Opens the login page from the menu and answers the Facebook login as the Facebook app would. */
    static LoginActivity login(MainActivity main, int resultCode, Intent facebookAnswer) {
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_login));
        Intent started = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        TestApp.click(login.findViewById(R.id.login_button));
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // The login button must hand off to the Facebook app's package. receiveResult then plays
        // that app's answer back into LoginActivity.
        assertEquals("com.facebook.katana", facebook.getPackage());
        shadowOf(login).receiveResult(facebook, resultCode, facebookAnswer);
        return login;
    }

    /**
     * A successful login answer: a token, the Facebook user id, a name and an email.
     */
    static Intent account() {
        return new Intent().putExtra("access_token", "EAAtoken").putExtra("user_id", "10001")
                .putExtra("name", "陳大文").putExtra("email", "tai.man@mail.example");
    }

    /** Signs in through the app and returns the uid; the app is then on the profile page. */
    static String signIn(MainActivity main) throws Exception {
        LoginActivity login = login(main, Activity.RESULT_OK, account());
        // Idles the main looper until LoginActivity finishes. Its result code and intent are then
        // delivered to MainActivity as the system would.
        TestApp.idleUntil(login::isFinishing, 20_000);
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // An empty string means no uid was saved.
        return PreferenceManager.getDefaultSharedPreferences(main).getString("user_uid", "");
    }

    @Test
    public void aFacebookSignInIsSentToTheServerAndOpensTheProfile() throws Exception {
        MainActivity main = TestApp.startWithFeed();
        // Before sign-in, the menu shows login and hides profile.
        assertTrue(menu(main).findItem(R.id.action_login).isVisible());
        assertFalse(menu(main).findItem(R.id.action_profile).isVisible());

        String uid = signIn(main);

        Map<String, String> user = AppServer.get().user(uid);
        assertEquals("陳大文", user.get("name"));
        assertEquals("tai.man@mail.example", user.get("email"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The Facebook id and the email are stored locally, and the account's user type is stored
        // as "0".
        assertEquals("10001", prefs.getString("user_fbid", ""));
        assertEquals("tai.man@mail.example", prefs.getString("profile_email", ""));
        assertEquals("0", prefs.getString("profile_user_type", ""));
        // After sign-in the app is on page 7 with ProfileFragment.
        assertEquals(7, main.mCurrentPage);
        assertTrue(main.mCurrentFragment instanceof ProfileFragment);

        // After going back home, the menu has swapped: login is hidden and profile is shown.
        main.pageBack(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu(main).findItem(R.id.action_login).isVisible());
        assertTrue(menu(main).findItem(R.id.action_profile).isVisible());
    }

    @Test
    public void aCancelledOrOfflineSignInSavesAndSendsNothing() throws Exception {
        MainActivity main = TestApp.startWithFeed();
        LoginActivity login = login(main, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled answer shows a toast and keeps LoginActivity open.
        assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline. Even a successful answer must
        // then leave LoginActivity open, save no uid and send no command to AppServer.
        shadowOf(cm).setActiveNetworkInfo(null);
        login = login(main, Activity.RESULT_OK, account());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("user_uid", ""));
        assertTrue(AppServer.get().commands().isEmpty());
    }
}
