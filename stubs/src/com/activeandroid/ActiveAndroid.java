// Stand-in for ActiveAndroid's ActiveAndroid entry point: opens and closes the app's SQLite
// database and creates each model's table the first time that model is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    /**
     * A fixed file name, whereas ActiveAndroid reads the name from the AA_DB_NAME manifest
     * meta-data.
     */
    static final String DATABASE_NAME = "zb.db";

    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreatedTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (creating if needed) the database file of the given context's application. Calling
     * it again reopens the file, so a new application context gets its own database.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (app == null)
            app = context;
        // ActiveAndroid ignores a repeated initialize call; this one closes the database and
        // reopens it.
        closeQuietly();
        sDatabase = app.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Closes the database; models cannot be used again until initialize is called.
     */
    public static synchronized void dispose() {
        closeQuietly();
    }

    /**
     * The open database, with the table of the given model created if this is its first use.
     */
    static synchronized SQLiteDatabase database(TableInfo table) {
        if (sDatabase == null || !sDatabase.isOpen())
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        if (!sCreatedTables.contains(table.name)) {
            sDatabase.execSQL(table.createSql());
            sCreatedTables.add(table.name);
        }
        return sDatabase;
    }

    private static void closeQuietly() {
        if (sDatabase != null) {
            try {
                sDatabase.close();
            } catch (RuntimeException ignored) {
                // An already broken handle is dropped all the same.
            }
            sDatabase = null;
        }
        sCreatedTables.clear();
        TableInfo.forgetAll();
    }
}
