/*
 * Static ActiveAndroid queries over the Company table: delete every row, fetch one by key, or list
 * all rows in no set order.
 */
package com.eldenix.hkrecycle.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.model.Company;

import java.util.List;

public class CompaniesDao {
    public static void deleteAll() {
        new Delete().from(Company.class).execute();
    }

    public static Company getByKey(String key) {
        // Returns null when no row has this key.
        return new Select()
                .from(Company.class)
                .where("key = ?", key)
                .executeSingle();
    }

    public static List<Company> getAll() {
        return new Select()
                .from(Company.class)
                .execute();
    }
}
