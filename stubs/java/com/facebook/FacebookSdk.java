// Stand-in for the Facebook SDK (sign-in service, not rebuilt): only what the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
