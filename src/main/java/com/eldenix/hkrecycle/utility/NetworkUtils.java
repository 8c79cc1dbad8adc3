/*
 * isOnline reports whether there is a connected active network. newRequestQueue returns a started
 * Volley queue that stops itself after the first request finishes.
 */
package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkUtils {
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which gives false here.
        return info != null && info.isConnected();
    }

    /** A request queue for one request: its threads end once that request is done. */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // The listener fires for a request that succeeded, failed or was cancelled, so the
                // queue stops in each case. A request added after that is not dispatched.
                queue.stop();
            }
        });
        return queue;
    }
}
