// Stand-in for the phone's contacts, call-log and SMS content providers, which Robolectric lacks.
// The tests and the start register it for the authorities com.android.contacts, call_log and sms;
// each registration keeps the rows it is given in an in-memory SQLite table, whatever the URI's path.
package com.obbemex.smsblocker.and.callblocker.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class PhoneProvider extends ContentProvider {
    private SQLiteDatabase db;
    private final Set<String> columns = new HashSet<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (String column : values.keySet()) {
            if (columns.add(column)) db.execSQL("ALTER TABLE rows ADD COLUMN \"" + column + "\"");
        }
        return ContentUris.withAppendedId(uri, db.insert("rows", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
