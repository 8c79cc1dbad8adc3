// Stand-in for the Facebook SDK (sign-in service, not rebuilt): only what the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Nothing to set up: the stand-in talks to no Facebook server. */
    public static void sdkInitialize(Context context) {
    }
}
