package com.meltero.myhips.LocalData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The day's attendance kept on the device until it is submitted: one row per student, teacher
 * and date, with columns id, sid, tid, status, date, month, year and upload ("0" until sent).
 */
public class DatabaseOperations extends SQLiteOpenHelper {

    private static final String TABLE = "attendance";

    public DatabaseOperations(Context context) {
        super(context, "attendance.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, tid TEXT,"
                + " status TEXT, date TEXT, month TEXT, year TEXT, upload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void putInformation(DatabaseOperations dop, String sid, String tid, String status, String date,
                               String month, String year, String upload) {
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("tid", tid);
        values.put("status", status);
        values.put("date", date);
        values.put("month", month);
        values.put("year", year);
        values.put("upload", upload);
        dop.getWritableDatabase().insert(TABLE, null, values);
    }

    /** The student's row of that teacher and date. */
    public Cursor getInformation2(DatabaseOperations dop, String tid, String sid, String date) {
        return dop.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE tid = ? AND sid = ? AND date = ?",
                new String[]{tid, sid, date});
    }

    /** The teacher's rows not sent yet. */
    public Cursor getInformation3(DatabaseOperations dop, String tid) {
        return dop.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE tid = ? AND upload = '0'",
                new String[]{tid});
    }

    public void updateInformationStatus(DatabaseOperations dop, String sid, String tid, String status, String date) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        dop.getWritableDatabase().update(TABLE, values, "sid = ? AND tid = ? AND date = ?", new String[]{sid, tid, date});
    }

    /** Marks every row as sent. */
    public void updateInformationUpload2(DatabaseOperations dop) {
        ContentValues values = new ContentValues();
        values.put("upload", "1");
        dop.getWritableDatabase().update(TABLE, values, null, null);
    }
}
