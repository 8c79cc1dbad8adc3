/*
 * Tests the messaging service by building it with a messaging event intent and reading back what
 * the shadow NotificationManager holds. deliver turns key/value pairs into intent extras. A
 * message has a sub/msg pair and can also have a sub1/msg1 pair. The tests show that the pair used
 * follows the localeControl preference. Nothing is posted when the notification preference is off
 * or the chosen pair's message is empty. prefs writes both settings before a delivery.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /** Delivers a data message as the messaging service does and returns the notifications posted. */
    private static List<Notification> deliver(String... pairs) {
        // The from and message id extras make the intent look like a received message. The
        // remaining extras become its data.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender").putExtra("google.message_id", "1");
        // The arguments are read two at a time, so callers must pass an even number; an odd count
        // would index past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            message.putExtra(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The list holds every notification still posted, including any from an earlier delivery
        // in the same test.
        return shadowOf(manager).getAllNotifications();
    }

    private static void prefs(String locale, boolean notification) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit()
                .putString("localeControl", locale).putBoolean("notification", notification).commit();
    }

    @Test
    public void aDataMessageIsNotifiedInTheEnglishPair() {
        // With no localeControl stored, the sub/msg pair is used.
        List<Notification> posted = deliver("sub", "Collection today", "msg", "The truck comes at 3 pm", "sub1", "今日收集", "msg1", "回收車下午三時到");
        assertEquals(1, posted.size());
        assertEquals("Collection today", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The truck comes at 3 pm", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted.get(0).getSmallIcon());
    }

    @Test
    public void tappingANotificationOpensTheAppEachTime() throws Exception {
        deliver("sub", "Collection today", "msg", "The truck comes at 3 pm");
        // The second delivery's list also holds whatever the first one left posted. The loop fires
        // each content intent, and each one, the older included, must start MainActivity.
        for (Notification posted : deliver("sub", "Collection tomorrow", "msg", "The truck comes at 9 am")) {
            posted.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void anotherLocaleUsesTheSecondPair() {
        // With zh stored, the title comes from sub1 instead.
        prefs("zh", true);
        List<Notification> posted = deliver("sub", "Collection today", "msg", "The truck comes at 3 pm", "sub1", "今日收集", "msg1", "回收車下午三時到");
        assertEquals("今日收集", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void nothingIsNotifiedWhenSwitchedOffOrTheLocalesPairIsEmpty() {
        prefs("zh", true);
        // zh selects sub1/msg1, and an empty msg1 means nothing is posted, even though sub/msg are
        // filled.
        assertTrue(deliver("sub", "Collection today", "msg", "The truck comes at 3 pm", "sub1", "今日收集", "msg1", "").isEmpty());
        prefs("en", false);
        // With notification switched off, nothing is posted, even for a locale whose pair is
        // complete.
        assertTrue(deliver("sub", "Collection today", "msg", "The truck comes at 3 pm").isEmpty());
    }
}
