/*
 * ActiveAndroid row of the Company table that also works as a map cluster item: the clustering
 * library reads its position from lat and log, its title from name and its snippet from address.
 */
package com.eldenix.hkrecycle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

@Table(name = "Company")
public class Company extends Model implements ClusterItem {
    @Column(index = true, name = "key")
    public String key;

    @Column(name = "name")
    public String name;

    @Column(name = "contact")
    public String contact;

    @Column(name = "tel")
    public String tel;

    @Column(name = "addr")
    public String address;

    @Column(name = "lat")
    public Double lat;

    /**
     * Longitude, stored under the column name log; getPosition passes it as the second LatLng
     * argument.
     */
    @Column(name = "log")
    public Double log;

    @Column(name = "desc")
    public String desc;

    @Column(name = "long_desc")
    public String longDesc;

    @Column(name = "area")
    public String area;

    /**
     * Both lat and log must be set before the item is clustered, because unboxing a null Double
     * for the LatLng constructor throws NullPointerException.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(lat, log);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return address;
    }
}
