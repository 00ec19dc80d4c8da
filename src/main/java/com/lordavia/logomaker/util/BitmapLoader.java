/*
 * Decodes images from a content Uri at reduced size and saves bitmaps to the shared pictures
 * gallery through MediaStorage, with small helpers for file names and media scanning.
 * decodeSampledBitmap makes two decodes on one opened descriptor: the first reads only the bounds,
 * calculateInSampleSize turns those bounds into a power-of-two sample factor, and the second
 * decodes the pixels with that factor. saveBitmapToGallery passes the folder from getFolderName to
 * MediaStorage.insertImage.
 */
package com.lordavia.logomaker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.lordavia.logomaker.application.MyApp;

import java.io.IOException;

public class BitmapLoader {
    /**
     * Needs options whose outWidth and outHeight come from a bounds-only decode. For a 4000x3000
     * image and a 1000x1000 request, the halves are 2000x1500; factor 1 passes (1500 and 2000 are
     * both at least 1000), so it becomes 2; then 750 is below 1000, so 2 is returned and the
     * decoded image is 2000x1500.
     */
    public static int
    calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;

        // An image already within both requested sizes keeps factor 1 and is decoded at full size.
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;
            // Testing the halved size means the result never shrinks either side below the
            // request.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null if the descriptor cannot be opened or any step throws. The finally block closes
     * the descriptor on every path.
     */
    public static Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            parcelFileDescriptor = MyApp.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return null;
            }
            BitmapFactory
                    .decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // RGB_565 uses less memory than the default ARGB_8888 config. It does not support alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // With inJustDecodeBounds reset, this decode returns real pixels scaled by
            // inSampleSize.
            return BitmapFactory
                    .decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Uri saveBitmapToGallery(Bitmap bitmap) throws Exception {
        return MediaStorage.insertImage(bitmap, MyApp.getAppContext(), getFolderName());
    }

    public static String getFolderName() {
        return "LogoMaker";
    }

    /**
     * Cuts at the last dot, so "logo.final.png" becomes "logo.final" and ".png" becomes an empty
     * string. Null, empty or dot-free names come back unchanged.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                filename = filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * Asks the media scanner to pick up the file; before KitKat a media-mounted broadcast with the
     * same Uri is sent instead.
     */
    public static void scanMediaFile(Context context, Uri mediaFileUri) {
        Intent scanIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(mediaFileUri);
        } else {
            scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, mediaFileUri);
        }
        context.sendBroadcast(scanIntent);
    }
}
