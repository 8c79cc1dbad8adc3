/*
 * ActiveAndroid row of the Photos table: one image with size, priority, caption and location, tied
 * to another record through refKey.
 */
package com.eldenix.hkrecycle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Photos")
public class Photo extends Model {
    @Column(index = true, name = "key")
    public String key;

    /**
     * Indexed like key, so queries that filter on refKey can use an index instead of scanning the
     * table.
     */
    @Column(index = true, name = "refKey")
    public String refKey;

    @Column(name = "desc")
    public String desc;

    @Column(name = "width")
    public Integer width;

    @Column(name = "height")
    public Integer height;

    @Column(name = "priority")
    public Integer priority;

    @Column(name = "img")
    public String img;

    @Column(name = "lat")
    public Double lat;

    @Column(name = "log")
    public Double log;
}
