// Part of the project's stand-in for the ActiveAndroid ORM (not served by any registry);
// it does the real work on SQLite through android.database.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/** Application class that opens the app's database when the process starts. */
public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
