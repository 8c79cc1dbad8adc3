/*
 * ActiveAndroid row of the Pois table: a point with a district and an address in three columns. It
 * is usable as a map cluster item whose title is addrTw and whose snippet is addr.
 */
package com.eldenix.hkrecycle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

@Table(name = "Pois")
public class Poi extends Model implements ClusterItem {
    /**
     * Integer here, unlike the String keys of the other tables.
     */
    @Column(index = true, name = "key")
    public Integer key;

    @Column(name = "lat")
    public Double lat;

    @Column(name = "log")
    public Double log;

    @Column(index = true, name = "district")
    public String district;

    @Column(name = "addr")
    public String addr;

    @Column(name = "addrTw")
    public String addrTw;

    @Column(name = "addrCn")
    public String addrCn;

    /**
     * lat and log must be non-null, since unboxing a null Double for LatLng throws
     * NullPointerException.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(lat, log);
    }

    @Override
    public String getTitle() {
        return addrTw;
    }

    @Override
    public String getSnippet() {
        return addr;
    }
}
