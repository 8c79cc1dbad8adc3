/*
 * ActiveAndroid row of the Item table, indexed on key, combining short and long descriptions, an
 * image with its width and height, YouTube, Facebook and web links, free text and a location. It
 * is not a cluster item, so nothing here turns lat and log into a map position.
 */
package com.eldenix.hkrecycle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Item")
public class Item extends Model {
    @Column(index = true, name = "key")
    public String key;

    @Column(name = "code")
    public String code;

    @Column(name = "name")
    public String name;

    @Column(name = "desc")
    public String desc;

    @Column(name = "type")
    public String type;

    @Column(name = "img")
    public String img;

    @Column(name = "width")
    public Integer width;

    @Column(name = "height")
    public Integer height;

    @Column(name = "descLong")
    public String descLong;

    @Column(name = "youtube")
    public String youtube;

    @Column(name = "facebook")
    public String facebook;

    @Column(name = "web")
    public String web;

    @Column(name = "freeText")
    public String freeText;

    @Column(name = "lat")
    public Double lat;

    @Column(name = "log")
    public Double log;
}
