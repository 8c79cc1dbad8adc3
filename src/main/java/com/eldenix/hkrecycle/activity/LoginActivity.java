/*
 * Signs the user in with Facebook, exchanges that login for a Firebase session, registers the
 * session with the app's server and returns the result to the caller. The Facebook button callback
 * calls handleFacebookAccessToken. Its Firebase sign-in fires the auth state listener, which
 * builds mBundle and calls prepareToSendData. That method saves the login to preferences and posts
 * a SIGNIN request. A successful server reply saves the profile and ends the activity with mBundle
 * as its result. onCreate clears any earlier Facebook or Firebase session, so each visit starts
 * signed out.
 */
package com.eldenix.hkrecycle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.utility.CommonUtil;
import com.eldenix.hkrecycle.utility.NetworkUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final int REQUEST_READ_CONTACTS = 0;
    @BindView(R.id.facebook_login)
    LinearLayout mFacebookLogin;
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        ButterKnife.bind(this);

        // The language code comes from the user_data preferences file, defaults to en, and is
        // applied to the default locale and to this activity's resources.
        SharedPreferences prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String mLocaleControl = prefs.getString("localeControl", "en");

        Locale myLocale = new Locale(mLocaleControl);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        mAuth = FirebaseAuth.getInstance();
        // Registered in onStart and removed in onStop, so sign-ins are handled only while the
        // activity is visible. Firebase also calls it once when it is registered.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    mBundle = new Bundle();
                    // Both loginID and loginToken hold the Firebase uid.
                    mBundle.putString("loginID",  user.getUid());
                    mBundle.putString("loginToken", user.getUid());
                    mBundle.putString("loginName", user.getDisplayName());
                    mBundle.putString("loginEmail", user.getEmail());

                    // refCode is the CRC32 checksum of the Facebook user id's bytes, written as
                    // lowercase hex without leading zeros; a checksum of 255 gives ff. The id
                    // comes from the current Facebook access token, which the Facebook login set
                    // before Firebase sign-in began.
                    CRC32 crc = new CRC32();
                    crc.update(AccessToken.getCurrentAccessToken().getUserId().getBytes());

                    mBundle.putString("refCode", Long.toHexString(crc.getValue()));

                    // User is signed in
                    prepareToSendData(mBundle, user);
                } else {
                    // User is signed out
                    Log.d("HKRECYCLE_DEBUG", "onAuthStateChanged:signed_out");
                }
            }
        };

        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        // Asks Facebook for email and public profile access when the button is used.
        loginButton.setReadPermissions("email", "public_profile");
        FacebookSdk.sdkInitialize(getApplicationContext());

        // force to logout if there is previous token
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
        FirebaseAuth.getInstance().signOut();

        // Only success continues the flow; cancel and error show a toast and leave the user on
        // this screen.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Handle the successful login
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "Login cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("HKRECYCLE_DEBUG", "facebook:onError", exception);
                Toast.makeText(getApplication(), "Login error", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Callbacks for Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exchanges the facebook authorization token for a firebase authorization token
     * @param accessToken Authorization token for Facebook
     */
    private void handleFacebookAccessToken(AccessToken accessToken) {
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        // Success needs no handling here: the Firebase sign-in changes the auth state, and the
        // listener continues the flow. Passing this activity scopes the completion listener so it
        // is dropped when the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("HKRECYCLE_DEBUG", "signInWithCredential", task.getException());
                            Toast.makeText(getApplication(), "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Save the login state and send the sign-in info to the server when online
     * @param bundle Data bundle containing login info about user
     */
    private void prepareToSendData(Bundle bundle, FirebaseUser firebaseUser) {
        boolean isConnected = NetworkUtils.isOnline(this);
        // When offline, nothing is saved or sent and the activity stays open.
        if (isConnected) {
            // save to shared pref for later use
            saveLoginState(firebaseUser.getUid(), AccessToken.getCurrentAccessToken().getUserId(), firebaseUser.getEmail(), firebaseUser.getDisplayName());

            sendSignInInfoToServer(firebaseUser.getUid(), AccessToken.getCurrentAccessToken().getUserId(), firebaseUser.getEmail(), firebaseUser.getDisplayName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * send sign-in info to server
     * @param uid
     * @param fbID
     * @param email
     * @param displayName
     */
    private void sendSignInInfoToServer(String uid, String fbID, String email, String displayName) {
        // The messaging token is sent as pushnote. If it is still null, the map stays empty and an
        // empty JSON object is posted.
        String token = FirebaseInstanceId.getInstance().getToken();
        HashMap<String, String> param = new HashMap<>();
        String fullURL = "https://api.example/_mobile/mservice/?cmd=json&h=dummyhash";

        if (token != null) {
            param.put("cmd", "SIGNIN");
            param.put("lon", "");
            param.put("lat", "");
            param.put("uid", uid);
            param.put("contact", "");
            param.put("pushnote", token);
            param.put("url", "http://graph.facebook.com/" + fbID + "/picture");
            param.put("typ", "0");
            param.put("did", CommonUtil.getDeviceID(this));
            param.put("loc", "");
            param.put("email", email);
            param.put("name", displayName);
            param.put("pid", "Firebase");
            param.put("channel", "AND");
        }

        boolean isConnected = NetworkUtils.isOnline(this);
        // Volley sends a JsonObjectRequest that has a body as a POST and delivers the reply on the
        // main thread.
        if (isConnected) {
            JsonObjectRequest req = new JsonObjectRequest(fullURL, new JSONObject(param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("HKRECYCLE_DEBUG", "server response " + response.toString(4));

                                // getString throws if any of these keys is missing; the catch
                                // below then skips the save and the redirect.
                                String status = response.getString("status");
                                String cmd = response.getString("cmd");
                                String lat = response.getString("lat");
                                String lon = response.getString("lon");
                                String loc = response.getString("loc");
                                String email = response.getString("email");
                                String mobile = response.getString("contact");
                                String typ = response.getString("typ");

                                // Both checks ignore case; any other reply is only logged, and the
                                // user stays here.
                                if (status.equalsIgnoreCase("OK") && cmd.equalsIgnoreCase("SIGNIN-RESP")) {
                                    saveProfileToPref(lat, lon, loc, email, mobile, typ);

                                    redirectToProfile();
                                } else {
                                    Log.d("HKRECYCLE_DEBUG", "status: " + status + ", cmd: " + cmd);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors are only logged; the user stays on this screen.
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });

            // Adding request to request queue
            RequestQueue queue = NetworkUtils.newRequestQueue(this);
            queue.add(req);
        }
    }

    /**
     * save profile to shared pref for later use
     * @param lat
     * @param lon
     * @param loc
     * @param email
     * @param mobile
     * @param type
     */
    private void saveProfileToPref(String lat, String lon, String loc, String email, String mobile, String type) {
        // Writes to the default preferences file, not the user_data file read in onCreate; commit
        // blocks until the write ends, and its result is ignored.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefEdit = pref.edit();
        prefEdit.putString("profile_pcl_lat", lat);
        prefEdit.putString("profile_pcl_lon", lon);
        prefEdit.putString("profile_pcl_loc", loc);
        prefEdit.putString("profile_email", email);
        prefEdit.putString("profile_mobile", mobile);
        prefEdit.putString("profile_user_type", type);
        // The commit() method tells the Editor to write the name/value pairs it contains
        // to the SharedPreferences file and return true if the write succeeded (and false otherwise).
        prefEdit.commit();
    }

    /**
     * redirect to profile activity
     */
    private void redirectToProfile() {
        // This intent is not started: it only becomes the result delivered to the activity that
        // opened this one, carrying mBundle and login_status success.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        intent.putExtra("login_status", "success");

        Intent curIntent = getIntent();
        // The jump target is passed on only when both extras were given to this activity.
        if (curIntent.hasExtra("jump_to_page") && curIntent.hasExtra("jump_to_rec")) {
            intent.putExtra("jump_to_page", curIntent.getIntExtra("jump_to_page", 1));
            intent.putExtra("jump_to_rec", curIntent.getLongExtra("jump_to_rec", -1));
        }
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * save userinfo to shared pref for later use
     * @param uid
     * @param fbID
     * @param email
     * @param displayName
     */
    private void saveLoginState(String uid, String fbID, String email, String displayName) {
        // Runs before the server request, so these values stay stored even if the server later
        // rejects the sign-in.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefEdit = pref.edit();
        prefEdit.putString("user_uid", uid);
        prefEdit.putString("user_fbid", fbID);
        prefEdit.putString("user_email", email);
        prefEdit.putString("user_display_name", displayName);
        // The commit() method tells the Editor to write the name/value pairs it contains
        // to the SharedPreferences file and return true if the write succeeded (and false otherwise).
        prefEdit.commit();
    }
}
