// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the open "Application.db" database and wraps its transactions. */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper mOpenHelper;
    private static volatile SQLiteDatabase mDatabase;

    private ActiveAndroid() {
    }

    /** Opens the database of this context's app, closing any previously opened one. */
    public static synchronized void initialize(Context context) {
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        Tables.reset();
        Context appContext = context.getApplicationContext();
        mOpenHelper = new SQLiteOpenHelper(appContext != null ? appContext : context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created lazily by Tables.prepare().
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mDatabase = mOpenHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = mDatabase;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        SQLiteDatabase db = getDatabase();
        db.endTransaction();
        if (!db.inTransaction()) {
            // A rolled-back transaction also undoes CREATE TABLE, so let tables be checked again.
            Tables.reset();
        }
    }
}
