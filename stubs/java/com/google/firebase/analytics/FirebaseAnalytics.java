// Stand-in for Firebase Analytics (Google service, not rebuilt): events are only logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private boolean mEnabled;

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (mEnabled) {
            Log.d("HKRECYCLE_DEBUG", "analytics " + name + " " + params);
        }
    }
}
