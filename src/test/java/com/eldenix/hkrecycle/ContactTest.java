/*
 * Robolectric tests of the contact choices. Both the menu's contact item and the frontline tab's
 * button open a dialog. Its first entry opens the app's page address, and its second starts a
 * chooser around a mailto intent carrying the subject and body strings. Once the social app
 * package the test installs is present, the first entry uses that app's own uri, wrapping the same
 * page address.
 */
package com.eldenix.hkrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.adapter.TabPagerAdapter;
import com.eldenix.hkrecycle.fragment.FrontlineFragmentTab;
import com.eldenix.hkrecycle.fragment.ScheduledTimeFragmentTab;
import com.eldenix.hkrecycle.fragment.VolunteerFragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** Picks a contact method in the open dialog and returns what it started. */
    private static Intent choose(MainActivity activity, int which) {
        // Clicks the entry at that position in the latest dialog. The looper is idled so the
        // click's startActivity runs, and the intent it started is returned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuOffersTheFacebookPageAndAnEmail() {
        MainActivity activity = TestApp.startWithStoredData();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_contact));
        // Without the app installed, the first entry opens the page address directly.
        assertEquals("https://www.facebook.com/examplepage", choose(activity, 0).getDataString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_contact));
        Intent chooser = choose(activity, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact%40mail.example", email.getDataString());
        assertEquals(activity.getString(R.string.contact_mail_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.contact_mail_body), email.getStringExtra(Intent.EXTRA_TEXT));

        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Installed with a version code and enabled application info, so the package manager
        // reports the app as present.
        facebookApp.versionCode = 3002850;
        facebookApp.applicationInfo = new android.content.pm.ApplicationInfo();
        facebookApp.applicationInfo.packageName = "com.facebook.katana";
        facebookApp.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_contact));
        // With the app present, the first entry switches to its facewebmodal uri around the page
        // address.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplepage", choose(activity, 0).getDataString());
    }

    @Test
    public void theTabsComeInOrderAndTheFrontlineTabsButtonOffersContact() {
        MainActivity activity = TestApp.startWithStoredData();
        // The adapter is built directly for three tabs, in the order scheduled time, frontline,
        // volunteer.
        TabPagerAdapter tabs = new TabPagerAdapter(activity.getSupportFragmentManager(), 3);
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof ScheduledTimeFragmentTab);
        assertTrue(tabs.getItem(2) instanceof VolunteerFragmentTab);
        FrontlineFragmentTab frontline = (FrontlineFragmentTab) tabs.getItem(1);

        // commitNow attaches the tab at once, so its contact button exists before the click.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frontline).commitNow();
        TestApp.click(activity.findViewById(R.id.contact_us));
        assertEquals("https://www.facebook.com/examplepage", choose(activity, 0).getDataString());
    }
}
