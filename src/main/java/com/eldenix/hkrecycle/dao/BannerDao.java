/*
 * Static ActiveAndroid queries over the Banner table: delete every row, look one up by its key
 * column, or list all rows with the highest priority first.
 */
package com.eldenix.hkrecycle.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.model.Banner;

import java.util.List;

public class BannerDao {
    public static void deleteAll() {
        new Delete().from(Banner.class).execute();
    }

    public static Banner getByKey(String key) {
        // The key is bound as a query parameter; null comes back when no row matches.
        return new Select()
                .from(Banner.class)
                .where("key = ?", key)
                .executeSingle();
    }

    public static List<Banner> getAll() {
        return new Select()
                .from(Banner.class)
                .orderBy("priority DESC")
                .execute();
    }
}
