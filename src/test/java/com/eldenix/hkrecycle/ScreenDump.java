/*
 * Prints a text map of what the launcher activity shows once the feed has loaded. The activity
 * class comes from the package manager's launch intent, so whatever the manifest names is started
 * with that intent. The wait ends when BaseActivity.pd exists and is no longer showing. dump then
 * walks the view tree depth first from the decor view, one output line for each visible TextView.
 */
package com.eldenix.hkrecycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldenix.hkrecycle.activity.BaseActivity;
import com.eldenix.hkrecycle.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not a test (no surefire pattern matches its name): run by StartApp. Starts the server stand-in and the manifest's
 * launcher activity, waits for the data feed, then prints the TextViews on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1100dp")
public class ScreenDump {
    @Test
    public void show() throws Exception {
        AppServer.get();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        TestApp.idleUntil(() -> BaseActivity.pd != null && !BaseActivity.pd.isShowing(), 20_000);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        out.append("== ").append(cls.getName()).append(" (").append(RuntimeEnvironment.getQualifiers()).append(")\n");
        dump(activity.getWindow().getDecorView(), out);
        System.out.print(out);
        System.out.flush();
    }

    private static void dump(View v, StringBuilder out) {
        // A view that is not shown hides its whole subtree, so returning early also skips its
        // children.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence text = ((TextView) v).getText();
            // A TextView is printed only if it has non-empty text and some visible area on screen.
            // getGlobalVisibleRect also fills r with its screen bounds.
            if (v.getGlobalVisibleRect(r) && text != null && text.length() > 0) {
                // A view without an id gets an empty id column.
                String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
                // The columns have fixed widths: the class name is padded to 24, the id to 16, and
                // then come the bounds and the text.
                out.append(String.format("%-24s %-16s @%s  %s%n", v.getClass().getSimpleName(), id, r.toShortString(), text));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }
}
