/*
 * Runs a form for placing a recycling collection order, prefilled from the default shared
 * preferences and submitted over the network in two steps. Rows open input dialogs or start pick
 * activities, and their results return through onActivityResult by request code: 4 for the map
 * location, 8 for the material, 5 for a gallery image and 6 for a camera photo. On submit,
 * formValidation gates saveOrder, which posts the fields as JSON. A reply with status "ok"
 * supplies an upload url and order key, which uploadImages uses to send the listed photos. The
 * loading dialog stays open across both requests and is closed by whichever callback ends the
 * flow, and only a successful upload resets the form.
 */
package com.eldenix.hkrecycle.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.activity.MapActivity;
import com.eldenix.hkrecycle.activity.MaterialActivity;
import com.eldenix.hkrecycle.adapter.OrderFormPhotoAdapter;
import com.eldenix.hkrecycle.service.UploadImageService;
import com.eldenix.hkrecycle.utility.CommonUtil;
import com.eldenix.hkrecycle.utility.Constants;
import com.eldenix.hkrecycle.utility.NetworkUtils;
import com.eldenix.hkrecycle.utility.PathUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's remove listener, so a tap on a photo thumbnail reaches onItemClick.
 */
public class CollectionOrderFragment extends BaseFragment implements OrderFormPhotoAdapter.ImageRemoveListener {

    /**
     * Created in onCreateView, shown by saveOrder before the request is queued, and dismissed only
     * through closeLoadingDialog.
     */
    private SpotsDialog loadingDialog;
    @BindView(R.id.container_desc)
    RelativeLayout mContainerDescription;
    @BindView(R.id.container_photo_list)
    LinearLayout mSelectedPhotoContainer;
    @BindView(R.id.photos)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.upload_photo_btn)
    ImageButton mUploadPhotoBtn;
    @BindView(R.id.container_material)
    RelativeLayout mContainerMaterial;
    @BindView(R.id.container_contact_no)
    RelativeLayout mContainerContactNo;
    @BindView(R.id.container_contact_person)
    RelativeLayout mContainerContactPerson;
    @BindView(R.id.container_location)
    RelativeLayout mContainerLocation;
    @BindView(R.id.container_type)
    RelativeLayout mContainerType;
    @BindView(R.id.container_whatsapp)
    RelativeLayout mContainerWhatsapp;
    @BindView(R.id.description)
    EditText mDesc;
    @BindView(R.id.contact_no)
    TextView mContactNo;
    @BindView(R.id.contact_person)
    TextView mContactPerson;
    @BindView(R.id.type)
    TextView mType;
    @BindView(R.id.material)
    TextView mMaterial;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.lat_lon)
    TextView mLatLon;
    @BindView(R.id.location)
    TextView mLoc;
    @BindView(R.id.submit)
    LinearLayout mSubmit;
    @BindView(R.id.whatsapp)
    TextView mWhatsapp;


    /**
     * Holds the file paths of the chosen photos. Its count decides whether validation passes,
     * whether more photos may be added and whether uploadImages runs.
     */
    private OrderFormPhotoAdapter mPhotoAdapter;
    /**
     * Profile values that iniForm loads from preferences and saveOrder sends. uid, name, email and
     * pushnote are not editable in this form.
     */
    private String userType;
    private String email;
    private String mobile;
    private String loc;
    private String lat;
    private String lon;
    private String uid;
    private String name;
    private String pushnote;

    /**
     * Location that saveOrder actually submits. It starts as the profile location and is replaced
     * by a result from the map picker.
     */
    private String locFromUserPick;
    private String latFromUserPick;
    private String lonFromUserPick;

    /**
     * Item preselected in the type dialog. It can become -1 when the stored type's name is not in
     * the user_type array, and then no item is checked.
     */
    private int userTypeIndex = 0;
    /**
     * Sent as "mtyp". It keeps 1 until the material picker returns a different index.
     */
    private int materialIndex = 1;
    private boolean isLoadingDialogShowing = false;

    /**
     * Set by cameraAction before the camera starts. The request code 6 branch of onActivityResult
     * reads it afterwards, so a capture result depends on the values from the most recent
     * cameraAction call.
     */
    private Uri cameraUri;
    private String mCurrentPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collection_order, container, false);
        // Binding must come before any use of the @BindView fields, including the writes in
        // iniForm.
        ButterKnife.bind(this, view);

        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPhotoRecyclerView.setHasFixedSize(true);

        // The fragment passes itself as the adapter's remove listener.
        mPhotoAdapter = new OrderFormPhotoAdapter(getContext(), this);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);

        loadingDialog = new SpotsDialog(getActivity(), "提交中");

        onAfterCreateView();
        // Fills the bound views, so it runs only after binding and adapter setup.
        iniForm();

        return view;
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }

    /**
     * Reloads every profile-based field from the default preferences and clears the description
     * and message. resetForm reuses it after a successful submission.
     */
    private void iniForm() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        try {
            // A missing type falls back to "0" and a missing push setting to "1". The other keys
            // fall back to empty strings.
            userType = prefs.getString("profile_user_type", "0");
            email = prefs.getString("profile_email", "");
            mobile = prefs.getString("profile_mobile", "");
            lat = prefs.getString("profile_pcl_lat", "");
            lon = prefs.getString("profile_pcl_lon", "");
            loc = prefs.getString("profile_pcl_loc", "");
            uid = prefs.getString("user_uid", "");
            name = prefs.getString("user_display_name", "");
            pushnote = prefs.getString("profile_pushnote", "1");

            String[] types = getResources().getStringArray(R.array.user_type);
            try {
                // A non-numeric stored type throws here. The inner catch then leaves mType's text
                // and userTypeIndex unchanged and lets the rest of the form load.
                int idx = Integer.valueOf(userType);
                String typeName = orgTypeIndexToName(idx);
                mType.setText(typeName);
                // indexOf gives -1 when the name returned for idx is not in the array.
                userTypeIndex = Arrays.asList(types).indexOf(typeName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mContactNo.setText(mobile);
            mContactPerson.setText(name);
            mLoc.setText(loc);
            // lat and lon default to "", and are then shown as nothing. Example: "22.3193039" and
            // "114.1693611" show as "22.3193,114.1694", with the decimal separator taken from the
            // default locale.
            mLatLon.setText(lat.isEmpty() || lon.isEmpty() ? "" : String.format("%.4f,%.4f", Double.valueOf(lat), Double.valueOf(lon)));

            // Resets the submitted location to the profile one, so after resetForm a map pick from
            // the earlier order is discarded.
            latFromUserPick = lat;
            lonFromUserPick = lon;
            locFromUserPick = loc;

            mMsg.setText("");
            mDesc.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides three menu items while this form is shown, before the base class prepares the
        // rest.
        MenuItem item = menu.findItem(R.id.action_login);
        item.setVisible(false);

        item = menu.findItem(R.id.action_profile);
        item.setVisible(false);

        item = menu.findItem(R.id.action_contact);
        item.setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from MapActivity, started by locationAction with code 4. The Bundle carries
        // "loc", "lat" and "lon" as strings.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle results = data.getExtras();
                String loc = results.getString("loc");
                String lat = results.getString("lat");
                String lon = results.getString("lon");

                // From here on, the picked location replaces the profile one in saveOrder until
                // iniForm runs again.
                latFromUserPick = lat;
                lonFromUserPick = lon;
                locFromUserPick = loc;

                mLoc.setText(locFromUserPick);
                mLatLon.setText(String.format("%.4f,%.4f", Double.valueOf(latFromUserPick), Double.valueOf(lonFromUserPick)));
                Log.i("HKRECYCLE_DEBUG", loc + " " + lat + " " + lon);
            }
        } else if (requestCode == 8) {
            // Code 8 comes from MaterialActivity, started by materialAction.
            if (resultCode == Activity.RESULT_OK) {
                Bundle results = data.getExtras();

                // Bundle.getInt returns 0 when "materialIndex" is absent, so a result without it
                // submits material 0.
                materialIndex = results.getInt("materialIndex");
                mMaterial.setText(results.getString("material"));

                Log.i("HKRECYCLE_DEBUG", "material index " + materialIndex);
                Log.i("HKRECYCLE_DEBUG", results.getString("material"));

            }
        } else if (requestCode == 5) {
            // Code 5 is the gallery chooser. resultCode is not checked here: a cancelled pick
            // usually arrives with null data and only logs.
            if (data != null && data.getData() != null) {
                Uri selectedImg = data.getData();
                // The content Uri is turned into a file path, because the adapter and the upload
                // work with paths.
                String filePath = PathUtils.getPath(getContext(), selectedImg);
                mActivity.mCamera.rewrite(filePath);
                mPhotoAdapter.addOne(filePath);
                // Shows the thumbnail strip once it holds at least one photo. onItemClick and
                // emptyImages hide it again.
                mSelectedPhotoContainer.setVisibility(View.VISIBLE);

            } else if (data == null) {

                Log.d("HKRECYCLE_DEBUG", "data is null ");

            } else if (data.getData() == null) {

                Log.d("HKRECYCLE_DEBUG", "getData is null ");
            }

        } else if (requestCode == 6) {


            // Code 6 is the camera capture started by cameraAction, which wrote the image to the
            // file behind cameraUri.
            if (resultCode == Activity.RESULT_OK) {

                mSelectedPhotoContainer.setVisibility(View.VISIBLE);


                // cameraUri stays null when FileProvider failed in cameraAction. The strip is
                // still made visible above, but no path is added.
                if (cameraUri == null) {
                    Log.w("HKRECYCLE_DEBUG", "uri null ");


                } else {
                    // Lets the media scanner index the new picture.
                    galleryAddPic();
                    try {
                        // mCurrentPhotoPath is the absolute path that createImageFile set for this
                        // capture.
                        mActivity.mCamera.rewrite(mCurrentPhotoPath);
                        mPhotoAdapter.addOne(mCurrentPhotoPath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }


    private void galleryAddPic() {
        // The scan request takes its target from cameraUri, so it must run after a capture has set
        // it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(cameraUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }


    /**
     * Collects the form into a flat string map and posts it as a JSON object. When NetworkUtils
     * reports no connection, it returns without a request, a dialog or a message.
     */
    private void saveOrder() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Null text becomes "", so no value is null in these four fields.
        String descVal = mDesc.getText() == null ? "" : mDesc.getText().toString();
        String msgVal = mMsg.getText() == null ? "" : mMsg.getText().toString();
        String contactVal = mContactNo.getText() == null ? "" : mContactNo.getText().toString();
        String whatsappVal = mWhatsapp.getText() == null ? "" : mWhatsapp.getText().toString();

        // Converts the displayed type name back to an index, so a choice from itemTypeAction is
        // what gets submitted.
        int orgTypeIndex = orgTypeNameToIndex(mType.getText().toString());

        try {
            params.put("lon", lonFromUserPick);
            params.put("lat", latFromUserPick);
            params.put("uid", uid);
            params.put("name", name);
            params.put("whatsapp", whatsappVal);
            params.put("contact", contactVal);
            params.put("pushnote", pushnote);
            params.put("typ", String.valueOf(orgTypeIndex));
            params.put("mtyp", String.valueOf(materialIndex));
            params.put("email", email);
            params.put("loc", locFromUserPick);
            params.put("desc", descVal);
            params.put("msg", msgVal);
            // Device identifier from CommonUtil, sent with each order.
            params.put("did", CommonUtil.getDeviceID(getActivity()));
            params.put("channel", "AND");
            params.put("pid", "Firebase");
            params.put("cmd", "SAVE-ORDER");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Post params to be sent to the server
        if (NetworkUtils.isOnline(getActivity())) {
            // The order is posted first. Its JSON reply must contain "url", "key" and "status",
            // and a missing one throws JSONException.
            JsonObjectRequest req = new JsonObjectRequest("https://recycling-service.example/_mobile/mservice/?cmd=json&h=abc", new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String url = response.getString("url");
                                String key = response.getString("key");
                                String status = response.getString("status");

                                // Only an "ok" status (any case) with at least one photo continues
                                // to uploadImages, which keeps the loading dialog open.
                                // formValidation already requires one photo, so the count check
                                // normally passes.
                                if (status != null && status.equalsIgnoreCase("ok") && mPhotoAdapter.getItemCount() > 0) {
                                    uploadImages(url, key);
                                } else {
                                    // A status other than "ok" just closes the dialog, with no
                                    // success or error message shown.
                                    closeLoadingDialog();
                                }
                            } catch (JSONException e) {
                                // A reply without the expected keys also ends the flow silently,
                                // apart from the stack trace.
                                closeLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts, after the one retry, end here with the error
                    // dialog.
                    VolleyLog.e("Error: ", error.getMessage());
                    closeLoadingDialog();
                    showSubmitError();
                }
            });
            // The dialog is shown before queueing so that it is up before any callback can dismiss
            // it, and it cannot be cancelled while waiting.
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            isLoadingDialogShowing = true;

            // Initial timeout 10000 ms, one retry, backoff multiplier 1. The retry timeout is 10000 +
            // 10000 × 1 = 20000 ms.
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
            // Adding request to volley request queue
            RequestQueue queue = NetworkUtils.newRequestQueue(getActivity());
            // A new queue is created for each submission through NetworkUtils.
            queue.add(req);
        }
    }


    @OnClick(R.id.container_type)
    public void itemTypeAction() {
        final String[] types = getResources().getStringArray(R.array.user_type);
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.please_select))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(types, userTypeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userTypeIndex = which;
                        mType.setText(types[which]);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @OnClick(R.id.container_material)
    public void materialAction() {
        // Started from the host activity with request code 8, which onActivityResult matches.
        Intent mIntent = new Intent(getActivity(), MaterialActivity.class);
        getActivity().startActivityForResult(mIntent, 8);
    }

    @OnClick(R.id.container_location)
    public void locationAction() {
        // Map picker started from the host activity with request code 4.
        Intent mIntent = new Intent(getActivity(), MapActivity.class);
        getActivity().startActivityForResult(mIntent, 4);

    }


    @OnClick(R.id.container_whatsapp)
    public void whatsappAction() {
        final EditText userInput = new EditText(getContext());
        userInput.setInputType(InputType.TYPE_CLASS_PHONE);
        if (mWhatsapp.getText() != null && !mWhatsapp.getText().toString().isEmpty()) {
            userInput.setText(mWhatsapp.getText().toString());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.please_input))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(userInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = userInput.getText().toString();
                        mWhatsapp.setText(text);

                        hideKeyboard(getActivity(), userInput);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(getActivity(), userInput);
                        dialog.dismiss();
                    }
                })
                .show();
        // The keyboard is requested after show() so it opens over the dialog's input field.
        showKeyboard(getActivity());
    }

    @OnClick(R.id.container_contact_no)
    public void contactNoAction() {
        final EditText userInput = new EditText(getContext());
        userInput.setInputType(InputType.TYPE_CLASS_PHONE);
        if (mContactNo.getText() != null && !mContactNo.getText().toString().isEmpty()) {
            userInput.setText(mContactNo.getText().toString());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.please_input))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(userInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = userInput.getText().toString();
                        mContactNo.setText(text);

                        hideKeyboard(getActivity(), userInput);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(getActivity(), userInput);
                        dialog.dismiss();
                    }
                })
                .show();
        showKeyboard(getActivity());
    }

    @OnClick(R.id.container_contact_person)
    public void contactPersonAction() {
        final EditText userInput = new EditText(getContext());
        if (mContactPerson.getText() != null && !mContactPerson.getText().toString().isEmpty()) {
            userInput.setText(mContactPerson.getText().toString());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.please_input))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(userInput)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String text = userInput.getText().toString();
                        mContactPerson.setText(text);

                        hideKeyboard(getActivity(), userInput);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        hideKeyboard(getActivity(), userInput);
                        dialog.dismiss();
                    }
                })
                .show();
        showKeyboard(getActivity());
    }

    @OnClick(R.id.submit)
    public void submitAction() {
        if (formValidation()) {
            saveOrder();
        }
    }

    @OnClick(R.id.upload_photo_btn)
    public void addPhotoAction() {
        // Runs before the limit check, so it is called even when no dialog follows.
        checkUploadPhotoPermission();
        if (mPhotoAdapter.getItemCount() < Constants.IMAGE_FILE_UPLOAD_LIMIT) {

            final CharSequence[] items = {
                    getResources().getString(R.string.photo_source1_zh),
                    getResources().getString(R.string.photo_source2_zh),
                    getResources().getString(R.string.photo_cancel_zh)
            };

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle("選擇圖片來源");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The choice is recognised by comparing label text, not by position, so each
                    // label must differ from the others.
                    if (items[item].equals(getResources().getString(R.string.photo_source1_zh))) {
                        cameraAction();
                    } else if (items[item].equals(getResources().getString(R.string.photo_source2_zh))) {
                        galleryAction();
                    } else if (items[item].equals(getResources().getString(R.string.photo_cancel_zh))) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();

        } else {
            Toast.makeText(getContext(), "每次最多上傳2張圖片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends every photo in the adapter to the url from the order reply, tagged with the order key.
     * Its callbacks close the loading dialog and then reset the form or show the error.
     */
    private void uploadImages(String url, String orderKey) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hash", "nohash");
        params.put("cmd", "upphoto");
        params.put("orderkey", orderKey);

        // Per-photo keys are numbered from 1. With two photos, the params hold photowidth1,
        // photoheight1, photowidth2, photoheight2 and so on.
        int index = 1;
        for (String entry : mPhotoAdapter.getFiles()) {

            // read only the image dimensions, without loading the bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(entry, options);

            // When the file cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1,
            // and those are sent.
            params.put("photowidth" + index, String.valueOf(options.outWidth));
            params.put("photoheight" + index, String.valueOf(options.outHeight));
            params.put("priority" + index, "");
            params.put("desc" + index, "");
            params.put("hashtag" + index, "");
            index++;
        }

        RequestQueue mQueue = NetworkUtils.newRequestQueue(getContext());
        // UploadImageService receives the same file list that the numbered keys were built from,
        // so the numbering follows the adapter's order.
        UploadImageService imageUploadReq = new UploadImageService<>(url, mPhotoAdapter.getFiles(), params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed first, so the success dialog is not shown behind the loading
                        // dialog.
                        closeLoadingDialog();
                        // Runs before the success dialog, so the form is already cleared when the
                        // user sees it.
                        resetForm();
                        showSubmitSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoadingDialog();
                        showSubmitError();
                    }

                });
        // Same policy as the order request: 10000 ms, one retry, backoff multiplier 1.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        imageUploadReq.setRetryPolicy(policy);
        mQueue.add(imageUploadReq);
    }

    private void closeLoadingDialog() {
        // Every path that ends a submission calls this, and it is the only place the dialog is
        // dismissed.
        loadingDialog.dismiss();
        isLoadingDialogShowing = false;
    }


    /**
     * Builds a file Uri for a timestamped .jpg in the external storage root. Any exception is
     * swallowed and null is returned.
     */
    private Uri getImageUri() {
        Uri m_imgUri = null;
        try {
            final SimpleDateFormat m_sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            final String m_curentDateandTime = m_sdf.format(new Date());

            final String m_imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + m_curentDateandTime + ".jpg";
            final File m_file = new File(m_imagePath);
            m_imgUri = Uri.fromFile(m_file);

        } catch (Exception ignored) {
        }

        return m_imgUri;
    }

    private void cameraAction() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read the content Uri passed as EXTRA_OUTPUT.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {

                // The authority must match a FileProvider declared for this package.
                // createImageFile also sets mCurrentPhotoPath here, so both fields are ready
                // before the camera starts.
                cameraUri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".my.package.name.provider",
                        createImageFile());

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Started from the host activity, so the request code 6 result first reaches the
                // activity.
                getActivity().startActivityForResult(takePictureIntent, 6);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void galleryAction() {
        Intent intent = new Intent();
        // Limits the chooser to JPEG images.
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Uses the fragment's own startActivityForResult, so code 5 returns directly to this
        // fragment.
        startActivityForResult(Intent.createChooser(intent, "選擇圖片"), 5);
    }


    /**
     * Creates an empty file in the app's external Pictures directory and records its absolute path
     * in mCurrentPhotoPath for the camera result handler.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second still get distinct files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Called only after a successful upload. The WhatsApp text and the material choice are not
     * reset here and carry over to the next order.
     */
    private void resetForm() {
        iniForm();
        emptyImages();
    }

    /**
     * Clears the adapter and hides the strip, matching the visibility rule kept in
     * onActivityResult and onItemClick.
     */
    private void emptyImages() {
        mPhotoAdapter.empty();
        mSelectedPhotoContainer.setVisibility(View.GONE);
    }

    private void showSubmitError() {
        // Shared failure dialog for network errors on the order request and on the image upload.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("提交失敗");
        alertDialog.setMessage("Something went wrong, please try again later");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void showSubmitSuccess() {
        // Shown only after uploadImages succeeds, once the form has been reset.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("提交成功");
        alertDialog.setMessage("我們會盡快回覆你");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }


    private boolean formValidation() {
        // Checks material, description, photo count, contact number and contact person in that
        // order. Only the first failing check shows a toast, and true is returned only when all
        // pass.
        boolean result = false;

        // Only the material check guards against null text. The later checks call toString on
        // getText directly.
        if (mMaterial.getText() == null || mMaterial.getText().toString().isEmpty()) {

            Toast.makeText(getContext(), "回收品類別不能留空", Toast.LENGTH_LONG).show();

        } else if (mDesc.getText().toString().isEmpty()) {

            Toast.makeText(getContext(), "物品描述不能留空", Toast.LENGTH_LONG).show();

        } else if (mPhotoAdapter.getItemCount() == 0) {

            Toast.makeText(getContext(), "物品相片至少1張", Toast.LENGTH_LONG).show();

        } else if (mContactNo.getText().toString().isEmpty()) {

            Toast.makeText(getContext(), "聯絡電話不能留空", Toast.LENGTH_LONG).show();

        } else if (mContactPerson.getText().toString().isEmpty()) {

            Toast.makeText(getContext(), "聯絡人不能留空", Toast.LENGTH_LONG).show();

        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onItemClick(int pos) {
        mPhotoAdapter.removeAt(pos);
        if (mPhotoAdapter.getItemCount() == 0) {
            mSelectedPhotoContainer.setVisibility(View.GONE);
        }
    }
}
