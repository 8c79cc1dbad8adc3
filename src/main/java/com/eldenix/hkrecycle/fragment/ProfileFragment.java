/*
 * Shows and edits the signed-in user's profile: display name and picture, email, mobile, user
 * type, preferred collection location and the push-notification switch. The screen reads every
 * value from the default SharedPreferences when its view is built. Each edit path (a dialog, the
 * location map screen, or the switch) first writes the new value to preferences and then calls
 * sendProfileToServer. That method rereads the stored values and posts them as JSON through
 * Volley. The mode argument picks the server command: 1 saves the settings, 2 registers for push
 * notes and 3 unregisters.
 */
package com.eldenix.hkrecycle.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.activity.MapActivity;
import com.eldenix.hkrecycle.utility.CommonUtil;
import com.eldenix.hkrecycle.utility.NetworkUtils;
import com.eldenix.hkrecycle.utility.RoundedImageView;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.push_note_switch)
    SwitchCompat mPushNoteSwitch;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.email_container)
    RelativeLayout mEmailContainer;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.mobile_container)
    RelativeLayout mMobileContainer;
    @BindView(R.id.user_type)
    TextView mUserType;
    @BindView(R.id.user_type_container)
    RelativeLayout mUserTypeContainer;
    @BindView(R.id.logout)
    LinearLayout mLogout;
    @BindView(R.id.profile_pic)
    RoundedImageView mProfilePic;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.preferred_location)
    TextView mPreferredLocation;
    @BindView(R.id.preferred_location_lat_lon)
    TextView mPreferredLocationLatLon;
    @BindView(R.id.preferred_location_container)
    RelativeLayout mPreferredLocationContainer;
    @BindView(R.id.ver)
    TextView mVer;

    /**
     * Position of the current user type within the R.array.user_type list, used as the pre-checked
     * item in the chooser dialog. It stays -1 when the shown text is not in the list, and -1
     * leaves no item checked.
     */
    private int userTypeSelection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onPrepareOptionsMenu for this fragment, so the
        // two menu items would stay visible on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Assumes the hosting activity's menu has at least two items; with fewer, getItem throws
        // IndexOutOfBoundsException.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        onAfterCreateView();

        // Fills the views, including the switch, before the change listener below is attached.
        // Setting the stored switch state therefore never saves a preference or sends a request.
        initialFormData();

        mVer.setText("Ver 1.6.3");

        mPushNoteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Each toggle stores "1" or "0" first, because sendProfileToServer reads the
                // profile from preferences. It then sends mode 2 (register) when switched on and
                // mode 3 (unregister) when switched off.
                if (isChecked) {
                    saveProfilePreference("profile_pushnote","1");
                    sendProfileToServer(2);
                } else {
                    saveProfilePreference("profile_pushnote","0");
                    sendProfileToServer(3);
                }
            }
        });

        return view;
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }

    /**
     * Copies the stored profile into the views. The order does not matter because each setter
     * reads its own preference keys.
     */
    private void initialFormData() {

        setDefaultUserType();
        setDefaultEmail();
        setDefaultPhone();
        setDefaultPreferredLocation();
        setDefaultSwitchState();
        setDefaultNameAndProfilePic();
    }

    private void setDefaultNameAndProfilePic() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String fbid = prefs.getString("user_fbid", "");
        String name = prefs.getString("user_display_name", "");
        mName.setText(name);

        // The picture URL is built from the stored user_fbid. An empty id still produces a URL,
        // and the placeholder drawable is shown if the load fails. The image is fixed at 100x100
        // with no animation or transform.
        Glide.with(this)
                .load("http://graph.facebook.com/" + fbid + "/picture")
                .asBitmap()
                .dontAnimate()
                .override(100, 100)
                .error(R.drawable.placeholder)
                .dontTransform()
                .into(mProfilePic);

    }

    /**
     * The stored value is a numeric type code, not a list position. It is turned into a name by
     * orgTypeIndexToName and that name is then looked up in the array. A non-numeric stored value
     * throws at Integer.valueOf, which is caught, so the label and selection are left unchanged.
     */
    private void setDefaultUserType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String userType = prefs.getString("profile_user_type","0");
        String[] types = getResources().getStringArray(R.array.user_type);
        try {
            int realIndex = Integer.valueOf(userType);
            String orgType = orgTypeIndexToName(realIndex);
            mUserType.setText(orgType);
            userTypeSelection = Arrays.asList(types).indexOf(orgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or missing values clear the view rather than keep text from an earlier bind.
     */
    private void setDefaultEmail() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String email = prefs.getString("profile_email","");
        if(email != null && !email.isEmpty())
            mEmail.setText(email);
        else
            mEmail.setText("");
    }

    private void setDefaultPhone() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String mobile = prefs.getString("profile_mobile","");
        if(mobile != null && !mobile.isEmpty())
            mMobile.setText(mobile);
        else
            mMobile.setText("");
    }

    /**
     * Shows the place name as stored, and shows latitude and longitude only when both are present.
     */
    private void setDefaultPreferredLocation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lat = prefs.getString("profile_pcl_lat","");
        String lon = prefs.getString("profile_pcl_lon","");
        String loc = prefs.getString("profile_pcl_loc","");
        if(loc != null && !loc.isEmpty())
            mPreferredLocation.setText(loc);
        else
            mPreferredLocation.setText("");

        if(lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
            try {
                // Rounds each coordinate to four decimals using the default locale. For example,
                // lat "22.319303" and lon "114.169361" display as "22.3193,114.1694". A value that
                // is not a number throws NumberFormatException, which is caught, so the previous
                // text stays.
                mPreferredLocationLatLon.setText(String.format("%.4f,%.4f", Double.valueOf(lat), Double.valueOf(lon)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            mPreferredLocationLatLon.setText("");
    }

    private void setDefaultSwitchState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to "1", so a user who never toggled the switch sees push notes as on.
        String pushnote = prefs.getString("profile_pushnote","1");
        if(pushnote.equals("1"))
            mPushNoteSwitch.setChecked(true);
        else
            mPushNoteSwitch.setChecked(false);
    }

    /**
     * Opens a text dialog prefilled with the current email. OK accepts any text, including an
     * empty string, with no format check.
     */
    @OnClick(R.id.email_container)
    public void emailAction() {

        final EditText userInput = new EditText(getContext());
        userInput.setInputType( InputType.TYPE_CLASS_TEXT|
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        if( mEmail.getText() != null && !mEmail.getText().toString().isEmpty())
            userInput.setText(mEmail.getText().toString());

        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.please_input))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(userInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The order matters: the label and preference are updated before
                        // sendProfileToServer(1), because the request body is built from
                        // preferences.
                        String text = userInput.getText().toString();
                        mEmail.setText(text);
                        saveProfilePreference("profile_email",text);
                        sendProfileToServer(1);
                        hideKeyboard(getActivity(),userInput);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(getActivity(),userInput);
                        dialog.dismiss();
                    }
                })
                .show();

        // Called after show() so the keyboard opens for the dialog's input field.
        showKeyboard( getActivity() );
    }

    /**
     * Works like emailAction, but with a phone keypad, and stores the result under profile_mobile.
     */
    @OnClick(R.id.mobile_container)
    public void mobileAction() {

        final EditText userInput = new EditText(getContext());
        userInput.setInputType( InputType.TYPE_CLASS_PHONE);

        if( mMobile.getText() != null && !mMobile.getText().toString().isEmpty())
            userInput.setText(mMobile.getText().toString());

        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.please_input))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(userInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = userInput.getText().toString();
                        mMobile.setText(text);
                        saveProfilePreference("profile_mobile",text);
                        sendProfileToServer(1);
                        hideKeyboard(getActivity(),userInput);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(getActivity(),userInput);
                        dialog.dismiss();
                    }
                })
                .show();

        showKeyboard( getActivity() );
    }

    @OnClick(R.id.user_type_container)
    public void userTypeAction() {


        final String[] types = getResources().getStringArray(R.array.user_type);

        // Recomputes the checked position from the label each time, so the dialog reflects the
        // value actually shown.
        userTypeSelection = Arrays.asList(types).indexOf(mUserType.getText());

        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.please_select))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(types, userTypeSelection, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The preference stores the converted type code, not the list position,
                        // which matches the conversion setDefaultUserType undoes. The label is set
                        // before sending, because sendProfileToServer derives "typ" from the label
                        // text.
                        int realIndex = orgTypeNameToIndex(types[which]);
                        saveProfilePreference("profile_user_type", String.valueOf(realIndex));
                        userTypeSelection = which;
                        mUserType.setText(types[which]);
                        sendProfileToServer(1);
                        // Choosing an item closes the dialog at once, so there is no confirm step;
                        // Cancel only closes.
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancel", null)
                .show();
    }

    @OnClick(R.id.preferred_location_container)
    public void preferredLocationAction() {
        Intent mIntent = new Intent(getActivity(), MapActivity.class);
        // The request is started on the hosting activity, so the result reaches onActivityResult
        // below only when that activity passes it on. Request code 4 must match the check there.
        getActivity().startActivityForResult(mIntent, 4);
    }

    /**
     * Mode 1, 2 or 3 selects the command; any other mode still posts the profile but with no "cmd"
     * key. Every caller must have saved its new value to preferences first.
     */
    private void sendProfileToServer(int mode) {

        HashMap<String,String> params = new HashMap<>();
        // If the push token is not yet available, the whole send is skipped silently, not only the
        // push fields.
        String token = FirebaseInstanceId.getInstance().getToken();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lat = prefs.getString("profile_pcl_lat","");
        String lon = prefs.getString("profile_pcl_lon","");
        String loc = prefs.getString("profile_pcl_loc","");

        String email = prefs.getString("profile_email","");
        String mobile = prefs.getString("profile_mobile","");
        String uid = prefs.getString("user_uid","");
        String fbID = prefs.getString("user_fbid","");
        String name = prefs.getString("user_display_name","");
        // The type code comes from the visible label rather than from the stored preference.
        int realIndex = orgTypeNameToIndex(mUserType.getText().toString());

        // The token gates every command, not only the two push-note ones, because the token is
        // always sent as the "pushnote" field.
        if(token != null) {
            // SAVE-USER-SETTING / REG-PUSHNOTE / UN-REG-PUSHNOTE

            if(mode == 1)
                params.put("cmd", "SAVE-USER-SETTING");
            else if (mode == 2)
                params.put("cmd", "REG-PUSHNOTE");
            else if (mode == 3)
                params.put("cmd", "UN-REG-PUSHNOTE");

            params.put("lon", lon);
            params.put("lat", lat);
            params.put("loc", loc);
            params.put("email", email);
            params.put("contact", mobile);
            // The picture URL is rebuilt from the stored id, the same way the profile picture is
            // loaded.
            params.put("url", "http://graph.facebook.com/" + fbID + "/picture");
            params.put("uid", uid);
            params.put("name", name);
            params.put("did", CommonUtil.getDeviceID(getActivity()));
            params.put("pushnote", token);
            params.put("typ", String.valueOf(realIndex) );
            params.put("pid", "Firebase");
            params.put("channel", "AND");

            sendDataToServer(params);
        }
    }

    /**
     * Does nothing when offline; the edit stays only in local preferences until a later change
     * sends the full profile again.
     */
    public void sendDataToServer(HashMap<String,String> params) {

        if (NetworkUtils.isOnline(getActivity())) {
            String url = "https://recycling-service.example/_mobile/mservice/?cmd=json&h=abc";
            // Builds the JSON body from the map, so every value goes as a string. A
            // JsonObjectRequest with a body is sent as a POST.
            JsonObjectRequest req = new JsonObjectRequest(url, new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String status = response.getString("status");
                                response.getString("cmd");
                                response.getString("desc");
                                status.equalsIgnoreCase("OK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });
            // Allows a 10000 ms timeout, one retry and a backoff multiplier of 1. The first
            // attempt waits 10000 ms and the retry waits 10000 + 10000 × 1 = 20000 ms, so there
            // are at most two attempts.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1f));
            // A new request queue is created for every send, not shared between calls.
            RequestQueue queue = NetworkUtils.newRequestQueue(getActivity());
            queue.add(req);
        }
    }

    @OnClick(R.id.logout)
    public void logoutAction() {
        mActivity.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the location picker's code 4 and only when it returned RESULT_OK. A
        // cancelled pick changes nothing.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {

            Bundle results = data.getExtras();

            String loc = results.getString("loc");
            String lat = results.getString("lat");
            String lon = results.getString("lon");

            // Stores all three location values before sending, so the request carries the new
            // place. The views are then refreshed from those same preferences.
            saveProfilePreference("profile_pcl_loc",loc);
            saveProfilePreference("profile_pcl_lat",lat);
            saveProfilePreference("profile_pcl_lon",lon);
            sendProfileToServer(1);
            setDefaultPreferredLocation();
        }
    }
}
