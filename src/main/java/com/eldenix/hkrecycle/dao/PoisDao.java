/*
 * Static ActiveAndroid queries that delete every Poi row or return all of them, unfiltered and
 * unordered.
 */
package com.eldenix.hkrecycle.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.model.Poi;

import java.util.List;

public class PoisDao {
    public static void deleteAll() {
        new Delete().from(Poi.class).execute();
    }

    public static List<Poi> getAll() {
        return new Select()
                .from(Poi.class)
                .execute();
    }
}
