// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a query that reads rows: new Select().from(X.class)... */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
