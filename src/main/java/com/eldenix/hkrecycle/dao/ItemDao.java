package com.eldenix.hkrecycle.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eldenix.hkrecycle.model.Item;

public class ItemDao {
    public static void deleteAll() {
        new Delete().from(Item.class).execute();
    }

    /**
     * Returns the item whose key column matches, or null when no row matches.
     */
    public static Item getByKey(String key) {
        return new Select()
                .from(Item.class)
                .where("key = ?", key)
                .executeSingle();
    }
}
