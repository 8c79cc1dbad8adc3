// Stand-in for Firebase Authentication (sign-in service, not rebuilt): signs in the Facebook account whose token the
// Facebook stand-in holds, under a uid derived from its Facebook id, and tells the listeners on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return mUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        notify(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    public void signOut() {
        mUser = null;
        notifyAll(mListeners);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken account = AccessToken.getCurrentAccessToken();
        if (!"facebook.com".equals(credential.mProvider) || account == null || !account.getToken().equals(credential.mToken)) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        String uid = UUID.nameUUIDFromBytes(("facebook.com:" + account.getUserId()).getBytes(Charset.forName("UTF-8"))).toString();
        final FirebaseUser user = new FirebaseUser(uid, account.getName(), account.getEmail());
        mUser = user;
        notifyAll(mListeners);
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyAll(List<AuthStateListener> listeners) {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            notify(listener);
        }
    }

    private void notify(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
