package com.syreren.webservice;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syreren.TC2Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the helpers over one downloaded SQLite file. The file is named by getDatabaseName(),
 * relative to DATABASE_DIRECTORY (the app's files directory, where the storage keeps its
 * databases) unless the name is an absolute path. A helper built with the downloaded bytes
 * stores them as that file first.
 */
public abstract class DatabaseHelper {
    private static final String TAG = "DatabaseHelper";

    /** The files directory of the running application, set again by each helper made (a test's new application has its own). */
    public static String DATABASE_DIRECTORY = TC2Application.getAppContext().getFilesDir().getAbsolutePath();

    private SQLiteDatabase db;

    public DatabaseHelper() {
        DATABASE_DIRECTORY = TC2Application.getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Replaces the database file with the given bytes.
     */
    public DatabaseHelper(byte[] data) {
        this();
        File file = getDatabaseFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
            throw new RuntimeException("Cannot write " + file, e);
        }
    }

    public abstract String getDatabaseName();

    private File getDatabaseFile() {
        File file = new File(getDatabaseName());
        return file.isAbsolute() ? file : new File(DATABASE_DIRECTORY, getDatabaseName());
    }

    /**
     * The open database, opened on first use (and again after it was closed).
     */
    public SQLiteDatabase getOpenDB() {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(getDatabaseFile().getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return db;
    }
}
