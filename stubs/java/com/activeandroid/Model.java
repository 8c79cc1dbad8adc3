// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Base class of persisted models; its own fields are transient so Gson ignores them. */
public abstract class Model {
    private transient Long mId;

    void setId(Long id) {
        mId = id;
    }

    /** Inserts this row, or updates it by id when it already has one; returns the id. */
    public Long save() {
        String table = Tables.prepare(getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<>();
        try {
            for (Field field : Tables.columns(getClass())) {
                String column = Tables.quote(Tables.columnName(field));
                names.append(column).append(", ");
                marks.append("?, ");
                sets.append(column).append(" = ?, ");
                args.add(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot save " + getClass().getName(), e);
        }
        args.add(mId);
        if (mId != null) {
            args.add(mId);
            String sql = "UPDATE " + table + " SET " + sets + "\"Id\" = ? WHERE \"Id\" = ?";
            if (Tables.executeUpdateDelete(sql, args.toArray()) > 0) {
                return mId;
            }
            args.remove(args.size() - 1);
        }
        String sql = "INSERT INTO " + table + " (" + names + "\"Id\") VALUES (" + marks + "?)";
        mId = Tables.executeInsert(sql, args.toArray());
        return mId;
    }
}
