// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A SELECT or DELETE on one model's table; where() clauses are ANDed, their args bound. */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final List<String> mWheres = new ArrayList<>();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWheres.add("(" + clause + ")");
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows for a Select; for a Delete, deletes them and returns null. */
    public <T extends Model> List<T> execute() {
        return run(false);
    }

    /** The first matching row or null; for a Delete, deletes the matching rows and returns null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = run(true);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> run(boolean single) {
        StringBuilder sql = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ")
                .append(Tables.prepare(mType));
        if (!mWheres.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", mWheres));
        }
        if (mDelete) {
            Tables.executeUpdateDelete(sql.toString(), mArgs.toArray());
            return null;
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return Tables.query(mType, sql.toString(), mArgs.toArray());
    }
}
