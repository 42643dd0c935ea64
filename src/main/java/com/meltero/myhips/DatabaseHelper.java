/*
 * Opens the app's local SQLite database and creates its one table, downloadedPdfFile, the first
 * time the database is opened. The one-argument constructor fixes the file name and schema version
 * 1. The other constructors pass every argument straight to SQLiteOpenHelper. LocalPdfListFragment
 * reads this table newest first and picks its columns by position.
 */
package com.meltero.myhips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares version 1 with the stored version when the database opens;
     * onCreate runs only when the database file does not exist yet.
     */
    public DatabaseHelper(Context context) {
        super(context, "database.db", null, 1);
    }
    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @SuppressLint("NewApi")
    public DatabaseHelper(@Nullable Context context, @Nullable String name, int version, @NonNull SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters to readers: LocalPdfListFragment reads index 1 as ebook_name
        // through index 4 as ebook_date, so a column added before these would shift every index.
        db.execSQL("create table downloadedPdfFile (id integer primary key autoincrement, " +
                "ebook_name text, " +
                "ebook_url text, " +
                "ebook_image text, " +
                "ebook_date text, " +
                "ebook_data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
