package com.syreren.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syreren.client.MobilsoftStorageImpl;

/**
 * The local preferences database that is used with
 * {@link com.syreren.client.MobilsoftStorageImpl}
 * where local user preferences, such as recently used Properties, are stored.
 */
public class PreferencesDBHelper extends SQLiteOpenHelper {

    public PreferencesDBHelper(Context context) {
        // Schema version 1. Raising it makes onUpgrade run on existing installs.
        super(context, MobilsoftStorageImpl.DBType.PREFERENCES.filename, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Add the necessary tables
        db.execSQL("CREATE TABLE `RecentProperties` (`uuid` TEXT NOT NULL, `time` LONG NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored recent properties. The CREATE statement must stay
        // identical to the one in onCreate.
        db.execSQL("DROP TABLE `RecentProperties`;");
        db.execSQL("CREATE TABLE `RecentProperties` (`uuid` TEXT NOT NULL, `time` LONG NOT NULL);");
    }

}
