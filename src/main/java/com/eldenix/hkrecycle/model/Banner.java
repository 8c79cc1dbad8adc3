/*
 * ActiveAndroid row of the Banner table, holding a banner's text in three description columns, its
 * image with width and height, a priority and a URL with an action; the static deleteAll empties
 * the whole table.
 */
package com.eldenix.hkrecycle.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

@Table(name = "Banner")
public class Banner extends Model {
    @Column(index = true, name = "key")
    public String key;

    @Column(name = "code")
    public String code;

    @Column(name = "name")
    public String name;

    @Column(name = "description")
    public String description;

    @Column(name = "descriptionCN")
    public String descriptionCN;

    @Column(name = "descriptionTW")
    public String descriptionTW;

    @Column(name = "url")
    public String url;

    @Column(name = "width")
    public Integer width;

    @Column(name = "height")
    public Integer height;

    @Column(name = "priority")
    public Integer priority;

    @Column(name = "img")
    public String img;

    @Column(name = "itemType")
    public String itemType;

    @Column(name = "urlAction")
    public String urlAction;

    /**
     * Removes every Banner row with one DELETE that has no WHERE clause; Banner objects already
     * loaded in memory keep their field values.
     */
    public static void deleteAll() {
        new Delete().from(Banner.class).execute();
    }
}
