/*
 * Serves media-store video rows from an in-memory SQLite database with one video table, whose
 * columns are the video media columns the gallery reads. Every query, insert, update and delete
 * first checks that the URI path lies under the external video content path, then runs against
 * that one table. A row id or other trailing segment in the URI never narrows the rows, and
 * selection, arguments and sort order pass through unchanged. onCreate has to run before any other
 * call, since it makes the database.
 */
package com.example.cloudvideo.record;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's media store as the host provides it: a provider under the "media" authority holding
 * the video rows the system's media scanner inserts (the columns the gallery reads).
 */
public class MediaStoreHost extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database held only in memory, so rows last as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, date_added INTEGER,"
                + " duration INTEGER, mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER,"
                + " height INTEGER, resolution TEXT, _size INTEGER, date_modified INTEGER, _display_name TEXT)");
        return true;
    }

    private static void check(Uri uri) {
        // A prefix match on the path: the external video URI itself and any longer path under it,
        // such as one ending in a row id, pass; any other URI throws.
        if (!uri.getPath().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath())) {
            throw new IllegalArgumentException("not a video uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        check(uri);
        return db.query("video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // number is appended to the given URI as it is.
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        check(uri);
        return db.delete("video", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        check(uri);
        return db.update("video", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }
}
