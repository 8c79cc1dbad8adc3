/*
 * doInBackground runs on a worker thread. It downloads the zip into the app's files folder and
 * parses the first entry as one JSON object. It turns the five named arrays into model rows, then
 * clears and refills the tables in one ActiveAndroid transaction. onPostExecute runs on the main
 * thread whatever the result: it hands the stored banners to the adapter and closes the shared
 * dialog. The downloaded zip is deleted on success and on failure.
 */
package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.eldenix.hkrecycle.activity.BaseActivity;
import com.eldenix.hkrecycle.adapter.BannerAdapter;
import com.eldenix.hkrecycle.dao.BannerDao;
import com.eldenix.hkrecycle.dao.CompaniesDao;
import com.eldenix.hkrecycle.dao.ItemDao;
import com.eldenix.hkrecycle.dao.PhotosDao;
import com.eldenix.hkrecycle.dao.PoisDao;
import com.eldenix.hkrecycle.model.Banner;
import com.eldenix.hkrecycle.model.Company;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.model.Poi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Downloads the data feed zip, reads the JSON file inside it and replaces the banner, item, photo, company and POI
 * tables with its content. The tables stay as they were when any step fails. Afterwards the banner list is
 * refreshed (when an adapter was given) and the progress dialog is closed.
 */
public class AsyncDataFeed extends AsyncTask<String, Void, Boolean> {
    private Context mContext;
    private String mFilename;
    private BannerAdapter mAdapter;

    public AsyncDataFeed(Context context, String filename, BannerAdapter adapter) {
        mContext = context;
        mFilename = filename;
        mAdapter = adapter;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // The zip goes into the app's files folder under the given name; the finally block deletes
        // it.
        File zip = new File(mContext.getFilesDir(), mFilename);
        try {
            // Only the first url is used.
            download(urls[0], zip);
            ZipFile zipFile = new ZipFile(zip);
            // Only the first entry is read. getFileHeaders returns a raw list, hence the cast. An
            // empty zip throws IndexOutOfBoundsException, which ends up as false.
            FileHeader header = (FileHeader) zipFile.getFileHeaders().get(0);
            JsonObject feed;
            try (InputStream in = zipFile.getInputStream(header)) {
                feed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            }
            // All rows are parsed before the transaction, so a missing array or a malformed
            // element fails before any table is touched.
            List<Model> rows = new ArrayList<>();
            read(feed, "banners", Banner.class, rows);
            read(feed, "items", Item.class, rows);
            read(feed, "photos", Photo.class, rows);
            read(feed, "companies", Company.class, rows);
            read(feed, "pois", Poi.class, rows);

            // The transaction makes the deletes and saves one unit. If any save throws,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back.
            ActiveAndroid.beginTransaction();
            try {
                BannerDao.deleteAll();
                ItemDao.deleteAll();
                PhotosDao.deleteAll();
                CompaniesDao.deleteAll();
                PoisDao.deleteAll();
                for (Model row : rows) {
                    row.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            return true;
        } catch (Exception e) {
            Log.e("HKRECYCLE_DEBUG", "data feed not loaded from " + urls[0], e);
            // The result is only a flag; onPostExecute does the same work either way.
            return false;
        } finally {
            zip.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mAdapter != null) {
            // After a failure the DAO still returns the old rows, so the adapter gets the previous
            // banners.
            mAdapter.addAll(BannerDao.getAll());
        }
        // pd is a static field of BaseActivity and may be null when no dialog was shown.
        if (BaseActivity.pd != null) {
            BaseActivity.pd.dismiss();
        }
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 aborts before a file is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Server returned HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] data = new byte[4096];
                int count;
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void read(JsonObject feed, String name, Class<? extends Model> type, List<Model> rows) {
        Gson gson = new Gson();
        // getAsJsonArray returns null for a missing key. The for-each loop then throws
        // NullPointerException, which doInBackground catches.
        for (JsonElement element : feed.getAsJsonArray(name)) {
            // Gson fills each model's fields by matching JSON names.
            rows.add(gson.fromJson(element, type));
        }
    }
}
