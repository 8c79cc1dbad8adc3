/*
 * Static ActiveAndroid queries over Photo rows: delete them all, or list the photos whose refKey
 * equals the given value, highest priority first.
 */
package com.eldenix.hkrecycle.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.model.Photo;

import java.util.List;

public class PhotosDao {
    public static void deleteAll() {
        new Delete().from(Photo.class).execute();
    }

    public static List<Photo> getAllByRefKey(String refKey) {
        return new Select()
                .from(Photo.class)
                .where("refKey = ?", refKey)
                .orderBy("priority DESC")
                .execute();
    }
}
