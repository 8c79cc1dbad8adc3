package com.eldenix.hkrecycle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Idles the paused main looper until work from background threads (Volley, AsyncTask) has been delivered. */
public final class Loopers {
    private Loopers() {}

    public static void idleUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("main looper: condition not met in " + timeoutMillis + " ms");
            Thread.sleep(10);
        }
    }
}
