// Stand-in for LitePal 1.x (org.litepal.tablemanager.Connector): opens the app's SQLite database
// "cloudvideo.db" in the application context. Tables are created by org.litepal.crud on first use
// of each model class.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.util.HashSet;
import java.util.Set;

public class Connector {

    static final String DATABASE_NAME = "cloudvideo.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;
    /** Names of the tables checked against their model class since the helper was opened. */
    private static final Set<String> sCheckedTables = new HashSet<String>();

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created per model class on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // one version only
                }
            };
            sHelperContext = context;
            sCheckedTables.clear();
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Records that a table was checked for the current database; returns false if it already was.
     * Used by org.litepal.crud to create or widen each table once.
     */
    public static synchronized boolean markTableChecked(String table) {
        return sCheckedTables.add(table);
    }
}
