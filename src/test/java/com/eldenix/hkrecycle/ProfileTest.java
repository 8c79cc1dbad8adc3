/*
 * Tests the profile page after SignInTest.signIn, which leaves the app on that page. Each edit is
 * made through the UI. The test then waits with TestApp.idleUntil for AppServer to record the new
 * value under the uid, because the requests run on Volley's threads and their answers come back
 * through the main looper. It also checks that a send's request threads end, and that logout
 * clears the stored uid and restarts MainActivity logged out.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.activity.MapActivity;
import com.eldenix.hkrecycle.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProfileTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheSavedUserAndSendsEachEdit() throws Exception {
        MainActivity main = TestApp.startWithFeed();
        String uid = SignInTest.signIn(main);
        AppServer server = AppServer.get();

        assertEquals("陳大文", text(main, R.id.name));
        assertEquals("tai.man@mail.example", text(main, R.id.email));
        assertEquals("個人", text(main, R.id.user_type));
        assertEquals("Ver 1.6.3", text(main, R.id.ver));
        SwitchCompat push = main.findViewById(R.id.push_note_switch);
        assertTrue(push.isChecked());
        // the Facebook picture host can't be reached: the placeholder shows
        TestApp.idleUntil(() -> ((ImageView) main.findViewById(R.id.profile_pic)).getDrawable() != null, 20_000);

        TestApp.click(main.findViewById(R.id.email_container));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.input(dialog).setText("new@mail.example");
        TestApp.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.idleUntil(() -> "new@mail.example".equals(server.user(uid).get("email")), 20_000);
        // The last command AppServer received names the request that saved the email.
        assertEquals("SAVE-USER-SETTING", server.commands().get(server.commands().size() - 1));

        // Turning push off sends push as "0" and also stores profile_pushnote as "0" in the
        // default preferences.
        push.setChecked(false);
        TestApp.idleUntil(() -> "0".equals(server.user(uid).get("push")), 20_000);
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(main).getString("profile_pushnote", ""));

        // The location picker is a MapActivity. The test builds it from the intent main started,
        // types a place and confirms. It then hands the picker's result code and intent back to
        // main, as the system would.
        TestApp.click(main.findViewById(R.id.preferred_location_container));
        Intent started = shadowOf(main).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        ((EditText) map.findViewById(R.id.loc)).setText("沙田");
        TestApp.click(map.findViewById(R.id.ok));
        shadowOf(main).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("沙田", text(main, R.id.preferred_location));
        assertEquals("22.3193,114.1694", text(main, R.id.preferred_location_lat_lon));
        // Once the result is shown locally, the new location must also reach AppServer under the
        // uid.
        TestApp.idleUntil(() -> "沙田".equals(server.user(uid).get("loc")), 20_000);
    }

    /**
     * Counts every live thread in the JVM that is a Volley NetworkDispatcher.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void eachSendEndsItsRequestThreads() throws Exception {
        MainActivity main = TestApp.startWithFeed();
        String uid = SignInTest.signIn(main);
        Thread.sleep(200); // the threads of requests already done end
        // The count after sign-in is the baseline that later checks compare against.
        long before = volleyThreads();
        TestApp.click(main.findViewById(R.id.email_container));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.input(dialog).setText("new@mail.example");
        TestApp.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.idleUntil(() -> "new@mail.example".equals(AppServer.get().user(uid).get("email")), 20_000);
        // After the save, the count must fall back to at most the baseline within 5 s, so the send
        // leaves no extra dispatcher threads running.
        TestApp.idleUntil(() -> volleyThreads() <= before, 5_000);
    }

    @Test
    public void logoutClearsTheLoginAndRestarts() throws Exception {
        MainActivity main = TestApp.startWithFeed();
        SignInTest.signIn(main);
        TestApp.click(main.findViewById(R.id.logout));

        // Logout finishes main.
        assertTrue(main.isFinishing());
        // The null default means this passes only if user_uid is still stored as an empty string,
        // not removed.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("user_uid", null));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertNotNull(restart);
        // The restart intent must start a MainActivity whose menu offers login again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(SignInTest.menu(again).findItem(R.id.action_login).isVisible());
    }
}
