/*
 * Writes bitmaps into the MediaStore image collection as timestamped PNGs and reads image rows
 * back as Image objects. insertImage creates the row first, streams the PNG into it and then
 * publishes it; on Android Q and later the row stays pending until the bytes are written. If
 * writing fails, it removes the row through deleteImage. queryImages builds a LIKE filter from an
 * album name and a substring and returns rows newest first; queryAllImages runs it on the external
 * collection and then on the internal one and joins the two lists.
 */
package com.lordavia.logomaker.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lordavia.logomaker.application.MyApp;
import com.lordavia.logomaker.utils.entity.Image;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MediaStorage {
    /**
     * Maps a lowercase extension without its dot to a MIME type. It is filled once in the static
     * block below.
     */
    private static final HashMap<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("bmp", "image/bmp");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("mov", "video/quicktime");
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("mpeg", "video/mpeg");
        mimeTypes.put("mpga", "audio/mpeg");
        mimeTypes.put("pbm", "image/x-portable-bitmap");
        mimeTypes.put("pcm", "audio/x-pcm");
        mimeTypes.put("pgm", "image/x-portable-graymap");
        mimeTypes.put("pict", "image/pict");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("pnm", "image/x-portable-anymap");
        mimeTypes.put("pntg", "image/x-macpaint");
        mimeTypes.put("ppm", "image/x-portable-pixmap");
        mimeTypes.put("qt", "video/quicktime");
        mimeTypes.put("ra", "audio/x-pn-realaudio");
        mimeTypes.put("ras", "image/x-cmu-raster");
        mimeTypes.put("snd", "audio/basic");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("tiff", "image/tiff");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("3gp", "video/3gpp");

        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("zip", "application/zip");
    }

    /**
     * Returns null when source is null or a legacy directory cannot be created. It rethrows any
     * failure after the half-made row has been deleted.
     */
    public static Uri insertImage(Bitmap source, Context context, String folder) throws Exception {
        Uri result = null;
        if (source != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            Date date = new Date(System.currentTimeMillis());
            // Gives "LogoMaker_" followed by fourteen digits, from year down to second, then
            // ".png". Locale.US keeps the digits ASCII on every device locale.
            String fileName = new SimpleDateFormat("'LogoMaker'_yyyyMMddHHmmss", Locale.US).format(date) + ".png";
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            String key;
            String path;
            // Q and later store a path relative to shared storage, Pictures/<folder>. Older
            // versions need an absolute file path in DATA, so the Pictures directory and the
            // folder are created here first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                key = MediaStore.MediaColumns.RELATIVE_PATH;
                path = Environment.DIRECTORY_PICTURES + File.separator + folder;
            } else {
                key = MediaStore.Images.ImageColumns.DATA;
                File environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!environment.exists() && !environment.mkdirs()) {
                    return null;
                }
                File parentFile = new File(environment.getAbsoluteFile() + File.separator + folder);
                if (!parentFile.exists() && !parentFile.mkdir()) {
                    return null;
                }
                path = parentFile.getAbsolutePath() + File.separator + fileName;
            }
            values.put(key, path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // While IS_PENDING is 1, the new row is hidden from other apps until the PNG is
                // fully written.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(collection, values);
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(insertUri);
                if (outputStream == null) {
                    return null;
                }
                // PNG is lossless, so the quality value 100 has no effect on the output.
                source.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                // Clearing the values means the update below changes only IS_PENDING and does not
                // rewrite the title or path.
                values.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(insertUri, values, null, null);
                }
                return insertUri;
            } catch (Exception e) {
                if (insertUri != null) {
                    deleteImage(insertUri, context);
                }
                throw e;
            } finally {
                // Runs on the early null return, on success and on failure, so the stream is
                // always released.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        return result;
    }

    /**
     * Type 0 queries internal storage, type 1 queries external storage, and any other value
     * returns null. regex is not a regular expression: it is wrapped in % and matched with LIKE,
     * so % or _ inside it also act as wildcards.
     */
    public static List<Image> queryImages(int type, String regex, String albumName) {
        Uri queryUri;
        switch (type) {
            case 0:
                queryUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                break;
            case 1:
                queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                return null;
        }
        List<String> projectionList = new ArrayList<>();
        projectionList.add(MediaStore.Images.ImageColumns._ID);
        projectionList.add(MediaStore.Images.ImageColumns.TITLE);
        projectionList.add(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        projectionList.add(MediaStore.Images.ImageColumns.DATA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projectionList.add(MediaStore.Images.ImageColumns.RELATIVE_PATH);
        }
        projectionList.add(MediaStore.Images.ImageColumns.LATITUDE);
        projectionList.add(MediaStore.Images.ImageColumns.LONGITUDE);
        projectionList.add(MediaStore.Images.ImageColumns.DATA);
        projectionList.add(MediaStore.Images.ImageColumns.SIZE);
        projectionList.add(MediaStore.Images.ImageColumns.DATE_ADDED);

        String[] projection = new String[projectionList.size()];
        projectionList.toArray(projection);
        // The base clause with "%" matches every row whose data path is not null. The filters
        // below are combined with it using AND.
        String selection = "(_DATA LIKE ?)";
        List<String> args = new ArrayList<>();
        args.add("%");

        // For example, album "logo" and regex "Logo" on Q give args "%", "%logo%", "%logo%",
        // "%Logo%", "%Logo%". These fill the title or album test, then the data or relative-path
        // test.
        if (albumName != null && albumName.length() > 0) {
            String albumPattern = "%" + albumName + "%";
            selection = "(" + selection + " AND " + "((TITLE LIKE ?) OR (ALBUM LIKE ?)))";
            args.add(albumPattern);
            args.add(albumPattern);
        }

        if (!TextUtils.isEmpty(regex)) {
            selection = selection + " and ( " + MediaStore.Images.ImageColumns.DATA + " LIKE  ? ";
            args.add("%" + regex + "%");
            // On Q and later, the substring may also match RELATIVE_PATH, because that is the
            // column insertImage writes there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selection = selection + "or " + MediaStore.Images.ImageColumns.RELATIVE_PATH + " LIKE ? )";
                args.add("%" + regex + "%");
            } else {
                selection += ")";
            }
        }

        String[] selectionArgs = new String[args.size()];
        selectionArgs = args.toArray(selectionArgs);

        String orderBy = MediaStore.Images.Media.DATE_ADDED + " desc";

        Cursor cursor = MyApp.getAppContext().getContentResolver().query(
                queryUri,
                projection,
                selection,
                selectionArgs,
                orderBy
        );

        List<Image> list = new ArrayList<>();

        try {
            // A null cursor or a query with no rows leaves the list empty.
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    Image item = new Image();

                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    item.setId(id);
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));   // 纬度
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));   // 经度
                    // DATE_ADDED holds seconds, so it is multiplied into milliseconds.
                    item.setCreateTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000L);
                    item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)));
                    item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));

                    // The content Uri is built from the row id in the same collection that was
                    // queried. The default branch is not reached, because other types already
                    // returned null.
                    Uri uri = null;
                    switch (type) {
                        case 0:
                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.INTERNAL_CONTENT_URI, id);
                            break;
                        case 1:
                            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            break;
                        default:
                            break;
                    }
                    if (uri != null) {
                        item.setUri(uri);
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * External results come first, then internal ones. Each part is sorted newest first, but the
     * combined list is not re-sorted by date.
     */
    public static List<Image> queryAllImages(String regex, String albumName) {
        List<Image> list = new ArrayList<>();
        List<Image> images = queryImages(1, regex, albumName);
        if (images != null) {
            list.addAll(images);
        }
        images = queryImages(0, regex, albumName);
        if (images != null) {
            list.addAll(images);
        }
        return list;
    }

    /**
     * Returns false only when the resolver throws. A delete that matches no row still returns
     * true, because the row count is ignored.
     */
    public static boolean deleteImage(Uri uri, Context context) {
        boolean result = true;
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            result = false;
            Log.e("StorageUtils", "delete " + uri + " faild.", e);
        }
        return result;
    }
}
