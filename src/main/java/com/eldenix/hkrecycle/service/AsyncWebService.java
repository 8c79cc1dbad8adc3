/*
 * Runs one HTTP call on an AsyncTask background thread and hands the outcome to a callback on the
 * UI thread. The JsonObject constructor sets up a JSON POST and the Map constructor a GET with
 * query parameters, and mRequestType picks which Retrofit interface doInBackground builds.
 * doInBackground checks connectivity, runs the call synchronously and stores the success flag,
 * body text and reason in fields that onPostExecute passes to onFinished.
 */
package com.eldenix.hkrecycle.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class AsyncWebService extends AsyncTask<String, Void, Boolean> {
    private String mData;
    private Map<String, String> mParams;
    private Retrofit mRetrofit;
    private String mReason;
    private OnCallBackInterface mCallback;
    /**
     * Starts false, so any early return leaves the callback reporting failure.
     */
    private Boolean mResponse = false;
    private JsonObject mJson;
    private Activity mActivity;
    private String mPath;
    /**
     * 0 selects the JSON POST; any other value selects the GET.
     */
    private int mRequestType;

    public AsyncWebService(Activity activity, int requestType, String baseUrl, String path, JsonObject json, OnCallBackInterface callback) {
        mCallback = callback;
        mJson = json;
        mActivity = activity;
        mPath = path;
        mRequestType = requestType;
        // A Gson converter is registered so Retrofit can serialise the JsonObject body of the
        // POST.
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public AsyncWebService(Activity activity, int requestType, String baseUrl, String path, Map<String, String> params, OnCallBackInterface callback) {
        mCallback = callback;
        mParams = params;
        mActivity = activity;
        mPath = path;
        mRequestType = requestType;
        // No converter is registered here: the GET takes only a string query map and returns a raw
        // ResponseBody, both of which Retrofit handles with its built-in converters.
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Response<ResponseBody> response;

        try {
            // When offline, a reason is recorded and no request is made, so mData stays null.
            if (info == null || !info.isConnected()) {
                mReason = "Not connected to internet";
                return false;
            }

            // Each constructor sets only one of mJson and mParams, so the request type must match
            // the constructor that was used.
            if (mRequestType == 0) {
                IJsonPost mService = mRetrofit.create(IJsonPost.class);
                Call<ResponseBody> call = mService.postJson(mPath, mJson);
                response = call.execute();
            } else {
                IBasicGet mService = mRetrofit.create(IBasicGet.class);
                Call<ResponseBody> call = mService.get(mPath, mParams);
                response = call.execute();
            }

            // Only 200 counts as success; any other code, including other 2xx codes such as 201,
            // is reported as failure with the code as the reason, e.g. "404".
            mResponse = response.code() == 200;
            if (mResponse) {
                mData = response.body().string();

                // An empty body or the text "null" in any case is turned into null, so the
                // callback gets null instead of that text.
                if (mData.isEmpty() || mData.equalsIgnoreCase("null")) {
                    mData = null;
                }
            } else {
                mReason = response.code() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            mReason = "Internal error";
            return false;
        }

        // The callback never sees this Boolean; onPostExecute reports mResponse instead.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread after doInBackground. success is mResponse, json is the body or
        // null, and reason is set only on failure.
        mCallback.onFinished(mResponse, mData, mReason);
    }

    public interface OnCallBackInterface {
        void onFinished(Boolean success, String json, String reason);
    }

    public interface IJsonPost {
        @POST
        Call<ResponseBody> postJson(@Url String url, @Body JsonObject jsonObject);
    }

    public interface IBasicGet {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> queryMap);
    }
}
