/*
 * Downloads a versioned zip archive of point data, extracts it into the app's private files
 * directory, parses the first entry as JSON and hands the resulting JsonObject to a callback.
 * doInBackground checks connectivity; downloadFile then streams the archive to disk and calls
 * unzipFile, which checks entry paths, extracts them and calls readFile to fill mData. The archive
 * and the parsed file are deleted afterwards, so only the in-memory object remains.
 */
package com.eldenix.hkrecycle.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class PoiDownloadAsyncService extends AsyncTask<String, Void, Boolean> {
    private JsonObject mData;
    private Context mActivity;
    private String mReason;
    /**
     * Starts false and becomes true only when readFile produced a JsonObject.
     */
    private Boolean mResponse = false;
    private String mFilename;
    private OnCallBackInterface mCallback;

    public PoiDownloadAsyncService(Context activity, String version, OnCallBackInterface callback) {
        mActivity = activity;
        mCallback = callback;
        // The version string names both the remote file and the local copy, e.g. version "12"
        // gives "12.zip".
        mFilename = version + ".zip";
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mCallback.onFinished(mResponse, mData, mReason);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        try {
            if (info == null || !info.isConnected()) {
                mReason = "Not connected to internet";
                return false;
            }
            // downloadFile returns null on success or cancellation and an error message otherwise;
            // that value becomes the reason.
            mReason = downloadFile();
            // Success is judged by the parsed data, not by the reason. A JSON error or missing
            // file inside readFile therefore shows up as false with a null reason.
            mResponse = mData != null;
        } catch (Exception e) {
            e.printStackTrace();
            mReason = "Internal error";
            return false;
        }
        return true;
    }

    public interface OnCallBackInterface {
        void onFinished(Boolean success, JsonObject poiList, String reason);
    }

    private String downloadFile() {
        // Declared outside the try so the finally block can close them on every path.
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL("https://downloads.example/_data/_xml/" + mFilename);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // anything but HTTP 200 is reported as an error
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // download the file
            input = connection.getInputStream();
            // MODE_PRIVATE creates or overwrites the file in getFilesDir(), which is where
            // unzipFile later opens it.
            output = mActivity.openFileOutput(mFilename, Context.MODE_PRIVATE);

            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and the last
            // chunk may be shorter, so only count bytes are written each time.
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    // Returning null skips extraction, and the finally block still closes the
                    // streams and disconnects. A cancelled AsyncTask calls onCancelled instead of
                    // onPostExecute.
                    return null;
                }

                output.write(data, 0, count);
            }

            // A false result from extraction becomes the reason string. Exceptions that get past
            // unzipFile's own handlers land in the catch below.
            if (!unzipFile()) {
                return "Archive could not be extracted";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HKRECYCLE_DEBUG", "Exception when downloading https://downloads.example/_data/_xml/" + mFilename);
            // The exception's class and message become the reason passed to the callback.
            return e.toString();
        } finally {
            // Close failures are swallowed so the connection is still disconnected afterwards.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private boolean unzipFile() {
        // Declared outside the try so the finally block can delete the extracted entry it names.
        String unzippedFile = null;

        try {
            ZipFile zipFile = new ZipFile(mActivity.getFilesDir() + "/" + mFilename);
            // A password is set only for encrypted archives; plain archives extract without one.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            }

            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
            // Every entry is checked before anything is written, so one bad name stops the whole
            // extraction.
            for (FileHeader header : fileHeaderList) {
                if (!isInsideDir(mActivity.getFilesDir(), header.getFileName())) {
                    throw new ZipException("Entry outside target directory: " + header.getFileName());
                }
            }
            zipFile.extractAll(mActivity.getFilesDir().getPath());
            // Only the first entry is parsed. In an empty archive, get(0) throws
            // IndexOutOfBoundsException; neither catch here handles it, so it reaches
            // downloadFile's catch.
            unzippedFile = fileHeaderList.get(0).getFileName();
            readFile(unzippedFile);

        } catch (ZipException e) {
            Log.d("HKRECYCLE_DEBUG", "ZipExection caught");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.d("HKRECYCLE_DEBUG", "IOExection caught");
            e.printStackTrace();
            return false;
        } finally {
            // Runs after both success and failure, so the archive and the first entry do not stay
            // on disk; any other extracted entries are not removed.
            new File(mActivity.getFilesDir() + "/" + mFilename).delete();
            new File(mActivity.getFilesDir() + "/" + unzippedFile).delete();
        }
        return true;
    }

    /**
     * Resolves both paths canonically, folding ".", ".." and symbolic links. Example: base
     * /data/files with entry "poi.json" gives /data/files/poi.json and passes, while "../poi.json"
     * gives /data/poi.json and fails.
     */
    private static boolean isInsideDir(File baseDir, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(baseDir, entryName).getCanonicalPath();
        // The added separator keeps a sibling such as /data/files2 from matching base /data/files.
        // It also rejects an entry that resolves to the base directory itself.
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Parses the whole file with Gson into mData. JSON errors and a missing file are only printed
     * and leave mData null; other IOExceptions, such as one from closing the reader, go up to
     * unzipFile.
     */
    private void readFile(String filename) throws IOException {
        JsonParser parser = new JsonParser();
        JsonElement jsontree;

        try (FileReader reader = new FileReader(mActivity.getFilesDir() + "/" + filename)) {
            jsontree = parser.parse(reader);
            // getAsJsonObject throws IllegalStateException when the top level is an array or a
            // primitive, and nothing in this method catches it.
            mData = jsontree.getAsJsonObject();
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
