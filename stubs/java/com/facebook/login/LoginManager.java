// Stand-in for the Facebook SDK (sign-in service, not rebuilt): starts the Facebook app's login screen for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.WeakHashMap;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.katana.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();
    private final WeakHashMap<CallbackManager, FacebookCallback<LoginResult>> mCallbacks = new WeakHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallbacks.put(callbackManager, callback);
    }

    public FacebookCallback<LoginResult> callbackFor(CallbackManager callbackManager) {
        return mCallbacks.get(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The intent targets only the Facebook app's package, with no web login fallback as the
        // SDK offers when the app is missing.
        Intent intent = new Intent(ACTION_LOGIN).setPackage("com.facebook.katana");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
