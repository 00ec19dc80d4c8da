/*
 * Stand-in for the device's media store (Android's MediaProvider, authority MediaStore.AUTHORITY),
 * which no package registry serves: the host has no media store, so this one keeps the items' rows
 * in SQLite and their files under the external storage directory, where a device files them.
 * The thumbnails collection (.../images/thumbnails) is a table of its own that nothing here writes,
 * so a thumbnail query finds none and the caller reads the image itself, as on a device.
 * Register it as the device would: Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
                        + " _data TEXT, title TEXT, _display_name TEXT, relative_path TEXT,"
                        + " is_pending INTEGER DEFAULT 0, mime_type TEXT, date_added INTEGER,"
                        + " _size INTEGER DEFAULT 0, latitude REAL, longitude REAL, album TEXT)");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
                        + " _data TEXT, kind INTEGER, image_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/VOLUME/images/media names a collection; an appended id names one item. */
    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    /** The Uri's volume (and item), then the caller's selection; its args follow in that order. */
    private static String where(Uri uri, String selection) {
        String where = isItem(uri) ? "volume = ? AND _id = ?" : "volume = ?";
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(uri.getPathSegments().get(0));
        if (isItem(uri)) {
            args.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        row.put("volume", uri.getPathSegments().get(0));
        row.put("date_added", System.currentTimeMillis() / 1000);
        if (!row.containsKey("_display_name")) {
            row.put("_display_name", row.getAsString("title"));
        }
        if (!row.containsKey("_data")) {
            // Files go under their relative path on the primary storage; a name already taken
            // gets a " (n)" suffix, as on a device.
            String relativePath = row.containsKey("relative_path")
                    ? row.getAsString("relative_path") : Environment.DIRECTORY_PICTURES;
            File dir = new File(Environment.getExternalStorageDirectory(), relativePath);
            String name = row.getAsString("_display_name");
            int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
            File file = new File(dir, name);
            for (int n = 1; DatabaseUtils.queryNumEntries(db, TABLE, "_data = ?",
                    new String[]{file.getPath()}) > 0; n++) {
                file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
            }
            row.put("_display_name", file.getName());
            row.put("_data", file.getPath());
        }
        new File(row.getAsString("_data")).getParentFile().mkdirs();
        long id = db.insert(TABLE, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = uri.getPathSegments().contains("thumbnails") ? "thumbnails" : TABLE;
        return helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection);
        String[] args = whereArgs(uri, selectionArgs);
        // As a device's scan does when an item is published, each row's size follows its file.
        try (Cursor cursor = db.query(TABLE, new String[]{"_id", "_data"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues size = new ContentValues();
                size.put("_size", new File(cursor.getString(1)).length());
                db.update(TABLE, size, "_id = ?", new String[]{cursor.getString(0)});
            }
        }
        return db.update(TABLE, values, where, args);
    }

    /** Removes the matching rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection);
        String[] args = whereArgs(uri, selectionArgs);
        try (Cursor cursor = db.query(TABLE, new String[]{"_data"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where, args);
    }

    /** Opens the file of the item's _data for the mode ("r", "w", "rw"...). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        if (!isItem(uri)) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
