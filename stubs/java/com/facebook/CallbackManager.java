// Stand-in for the Facebook SDK (sign-in service, not rebuilt): hands the Facebook app's answer to the login
// callback. The answer comes back through onActivityResult: RESULT_OK with the extras access_token, user_id, name,
// email (or error), RESULT_CANCELED when the user gave up.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.REQUEST_CODE) {
                        return false;
                    }
                    FacebookCallback<LoginResult> callback = LoginManager.getInstance().callbackFor(this);
                    if (callback == null) {
                        return true;
                    }
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        callback.onCancel();
                    } else if (data.hasExtra("error")) {
                        callback.onError(new FacebookException(data.getStringExtra("error")));
                    } else {
                        AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                                data.getStringExtra("name"), data.getStringExtra("email"));
                        AccessToken.setCurrentAccessToken(token);
                        callback.onSuccess(new LoginResult(token));
                    }
                    return true;
                }
            };
        }
    }
}
