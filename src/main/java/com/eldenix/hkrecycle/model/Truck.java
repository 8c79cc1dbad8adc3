/*
 * Plain holder for a truck status record that is not stored in the database; bind fills it from a
 * JSONObject and keeps every value as a string, including the coordinates and the timestamp.
 */
package com.eldenix.hkrecycle.model;

import android.util.Log;

import org.json.JSONObject;

public class Truck {
    public String status;
    public String ts;
    public String addr;
    public String lat;
    public String log;
    public String truckLat;
    public String truckLog;
    public String last;

    /**
     * Reads the eight keys in order. getString throws on the first missing key, so fields before
     * it are set, later fields keep their previous values, and the exception is only printed.
     */
    public void bind(JSONObject obj) {
        try {
            status = obj.getString("status");
            ts = obj.getString("ts");
            addr = obj.getString("addr");
            lat = obj.getString("lat");
            log = obj.getString("log");
            truckLat = obj.getString("truckLat");
            truckLog = obj.getString("truckLog");
            last = obj.getString("last");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each field at error level under one tag, in declaration order.
     */
    public void debug() {
        Log.e("HKRECYCLE_DEBUG", status);
        Log.e("HKRECYCLE_DEBUG", ts);
        Log.e("HKRECYCLE_DEBUG", addr);
        Log.e("HKRECYCLE_DEBUG", lat);
        Log.e("HKRECYCLE_DEBUG", log);
        Log.e("HKRECYCLE_DEBUG", truckLat);
        Log.e("HKRECYCLE_DEBUG", truckLog);
        Log.e("HKRECYCLE_DEBUG", last);
    }
}
