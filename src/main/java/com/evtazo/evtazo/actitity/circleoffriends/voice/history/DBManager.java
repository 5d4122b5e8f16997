/*
 * Keeps a record of voice clips in a local SQLite table, one row per clip, and uses each clip's
 * path as the key for updates and deletes. The constructor opens one writable handle through the
 * nested helper, which creates the table on first use. add, updateRecord, delete and query all
 * share that handle. query rebuilds full Record objects, including a File that the row itself does
 * not store.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音记录: the clips recorded on this device and not yet sent, kept in SQLite by their file path.
 */
public class DBManager {
    private SQLiteDatabase db;

    public DBManager(Context context) {
        // Getting the writable database may create the file and run onCreate here, so constructing
        // a DBManager already touches disk.
        db = new DBHelper(context).getWritableDatabase();
    }

    public void add(Record record) {
        ContentValues values = new ContentValues();
        values.put("second", record.getSecond());
        values.put("path", record.getPath());
        // SQLite has no boolean type, so played is stored as 1 or 0, and query reads 1 back as
        // true.
        values.put("played", record.isPlayed() ? 1 : 0);
        values.put("fileName", record.getFileName());
        db.insert("record", null, values);
    }

    /** Saves whether the clip was played. */
    public void updateRecord(Record record) {
        ContentValues values = new ContentValues();
        values.put("played", record.isPlayed() ? 1 : 0);
        // Every row with a matching path is changed, so a clip that was added twice updates both
        // rows.
        db.update("record", values, "path = ?", new String[]{record.getPath()});
    }

    public void delete(List<Record> records) {
        for (Record record : records) {
            // Each record gets its own delete, and a path that matches no row changes nothing.
            db.delete("record", "path = ?", new String[]{record.getPath()});
        }
    }

    /** The stored clips, oldest first. */
    public List<Record> query() {
        List<Record> records = new ArrayList<>();
        // Sorting by the autoincrement _id returns rows in the order they were inserted.
        Cursor cursor = db.query("record", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            Record record = new Record();
            record.setSecond(cursor.getInt(cursor.getColumnIndex("second")));
            record.setPath(cursor.getString(cursor.getColumnIndex("path")));
            record.setPlayed(cursor.getInt(cursor.getColumnIndex("played")) == 1);
            record.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            // The File is rebuilt from the stored path and points at a real file only while the
            // clip is still on disk.
            record.setFile(new File(record.getPath()));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, "voice_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT, second INTEGER, path TEXT, played INTEGER, fileName TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
