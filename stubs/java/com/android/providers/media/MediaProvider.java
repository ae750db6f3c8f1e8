package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for Android's media store provider (com.android.providers.media.MediaProvider,
 * authority "media"), which Robolectric leaves out; the phone's host registers it (e.g.
 * Robolectric.setupContentProvider(MediaProvider.class, "media")). It keeps images
 * (content://media/VOLUME/images/media[/ID]) in a table: insert adds a row (_display_name,
 * mime_type, relative_path, Pictures/ when none) whose file (_data) is RELATIVE_PATH/NAME on
 * external storage; query selects rows by SQL (a collection not kept, such as thumbnails, answers
 * no rows); openFile opens a row's file.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri collection = images(uri);
        ContentValues row = new ContentValues(values);
        if (row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == null) {
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        }
        File file = new File(Environment.getExternalStorageDirectory(),
                row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(collection, db.insertOrThrow("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!kept(uri)) {
            return new MatrixCursor(projection == null ? new String[] {MediaStore.MediaColumns._ID} : projection);
        }
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
            selectionArgs = DatabaseUtils.appendSelectionArgs(new String[] {uri.getLastPathSegment()},
                    selectionArgs == null ? new String[0] : selectionArgs);
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete " + uri);
    }

    /** Whether the uri is in an images collection, the only collection kept. */
    private static boolean kept(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() >= 3 && path.get(1).equals("images") && path.get(2).equals("media");
    }

    /** The images collection of the uri's volume. */
    private static Uri images(Uri uri) {
        if (!kept(uri)) {
            throw new IllegalArgumentException("not an images uri: " + uri);
        }
        return MediaStore.Images.Media.getContentUri(uri.getPathSegments().get(0));
    }
}
