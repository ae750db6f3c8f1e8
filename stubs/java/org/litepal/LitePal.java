package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for org.litepal.LitePal (LitePal 1.x): set-up and the database that
 * org.litepal.crud.DataSupport works on ("litepal.db" in the app's databases folder).
 * initialize(Context) must come first, as with LitePal.
 */
public final class LitePal {
    private static Context appContext;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        database = null;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            database = appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
