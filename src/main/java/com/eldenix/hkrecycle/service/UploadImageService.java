/*
 * getBody builds the whole body in memory: every param, then every file, then the closing
 * boundary. part writes the separator and headers in front of each of them. The response bytes are
 * decoded as UTF-8 and passed to the listener as T through an unchecked cast, so a listener for
 * any T other than String gets a String.
 */
package com.eldenix.hkrecycle.service;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Posts the params and the image files as one multipart/form-data request. File parts are named photo1, photo2,
 * ... in list order, matching the numbered params (photowidth1, ...).
 */
public class UploadImageService<T> extends Request<T> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Fixed when the request is created, so getBodyContentType and getBody use the same boundary.
     * The text must not occur inside any param value or file.
     */
    private final String mBoundary = "hkrecycle" + System.currentTimeMillis();
    private final List<String> mFiles;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public UploadImageService(String url, List<String> files, Map<String, String> params,
                              Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mFiles = files;
        mParams = params;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                part(body, "name=\"" + param.getKey() + "\"\r\n");
                // The value is written with no trailing CRLF; the next part or the closing
                // boundary adds it.
                body.write(param.getValue().getBytes(UTF8));
            }
            for (int i = 0; i < mFiles.size(); i++) {
                File file = new File(mFiles.get(i));
                // The part name is numbered from 1, so index 0 becomes photo1. Every file is
                // labelled image/jpeg.
                part(body, "name=\"photo" + (i + 1) + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n");
                // Each file is copied in 8 KB chunks, but all files end up in the in-memory body
                // together.
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        body.write(buffer, 0, count);
                    }
                }
            }
            // Closes with "--boundary--". With no params and no files the body is only this line.
            body.write(("\r\n--" + mBoundary + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a missing or unreadable file is wrapped
            // in one.
            throw new AuthFailureError("photo not readable", e);
        }
        return body.toByteArray();
    }

    private void part(ByteArrayOutputStream body, String disposition) throws IOException {
        // The first part gets no leading CRLF; each later one needs it to end the previous
        // content. The disposition ends in CRLF and one more CRLF follows it, giving the blank
        // line between headers and content.
        String start = body.size() == 0 ? "" : "\r\n";
        body.write((start + "--" + mBoundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n").getBytes(UTF8));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed from the response, so Volley's cache entry follows the server's
        // headers.
        return Response.success((T) new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
