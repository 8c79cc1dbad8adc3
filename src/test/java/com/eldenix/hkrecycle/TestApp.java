package com.eldenix.hkrecycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldenix.hkrecycle.activity.BaseActivity;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.eldenix.hkrecycle.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starting the app against the server stand-in, and waiting for work of background threads (Volley, AsyncTask). */
public final class TestApp {
    private TestApp() {}

    /** Idles the paused main looper until the condition holds. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("main looper: condition not met in " + timeoutMillis + " ms");
            Thread.sleep(10);
        }
    }

    /**
     * Clicks and idles: ButterKnife's debouncing listener takes no other click until the main looper has run, in
     * this test and the next.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text field a dialog asks with. */
    public static EditText input(Dialog dialog) {
        return input(dialog.getWindow().getDecorView());
    }

    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache, while Robolectric gives every test new folders:
     * a test that makes FileProvider uris starts by forgetting them.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The home page with what the database holds: the stored feed version is newer than any the server has. */
    public static MainActivity startWithStoredData() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putString("data_feed_version", "999").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home page once the server's data feed is loaded. */
    public static MainActivity startWithFeed() throws Exception {
        AppServer.get().reset();
        BaseActivity.pd = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> BaseActivity.pd != null && !BaseActivity.pd.isShowing(), 20_000);
        return activity;
    }
}
