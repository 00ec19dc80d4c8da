/*
 * Tests how logos are saved to the gallery and read back through a media content provider. setUp
 * registers the provider before each test. save() stores a bitmap through BitmapLoader and then
 * moves its date back, so the newest-first order can be checked. The query tests mix the app's own
 * logos with other apps' images to show how the folder filter and the album-or-title filter
 * combine. The last test checks that a failed write leaves no row behind.
 */
package com.lordavia.logomaker.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.lordavia.logomaker.utils.entity.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {
    /**
     * This is the external-volume image collection. A URI without an id covers every row in it.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // This must run before any save or query, or the resolver has no provider for the media
        // authority.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Saves a logo as the app does, dated the given number of minutes ago. */
    public static Uri save(int minutesAgo) throws Exception {
        Uri uri = BitmapLoader.saveBitmapToGallery(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ContentValues values = new ContentValues();
        // DATE_ADDED is in seconds. For example, save(5) stores now/1000 - 300. It is set by
        // update after the save because the provider's insert stamps the current time and
        // overrides any date given.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 - minutesAgo * 60);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
        return uri;
    }

    /** Another app's image in Pictures/Other. */
    private Uri foreign(String title, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        // A different relative path keeps these rows out of the LogoMaker folder filter.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Other");
        // A null album means the row can only be matched by its title.
        values.put("album", album);
        return resolver.insert(IMAGES, values);
    }

    private static List<Uri> uris(List<Image> images) {
        List<Uri> uris = new ArrayList<>();
        for (Image image : images) {
            uris.add(image.getUri());
        }
        return uris;
    }

    @Test
    public void savedLogoIsAPublishedPngTheGalleryFinds() throws Exception {
        Uri uri = save(0);
        // The saved row must be a PNG, no longer pending, and filed under Pictures/LogoMaker.
        try (Cursor cursor = resolver.query(uri, new String[]{"mime_type", "is_pending", "relative_path"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("image/png", cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
            assertEquals("Pictures/LogoMaker", cursor.getString(2));
        }
        byte[] head = new byte[4];
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals(4, in.read(head));
        }
        // The file starts with the PNG signature, 0x89 followed by "PNG".
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // The sticker editor reads a picked logo back this way.
        assertNotNull(BitmapLoader.decodeSampledBitmap(uri, 100, 100));
        assertEquals(Collections.singletonList(uri),
                uris(MediaStorage.queryAllImages(BitmapLoader.getFolderName(), null)));
    }

    @Test
    public void queryImagesFiltersByFolderAndByAlbumOrTitleNewestFirst() throws Exception {
        Uri older = save(5);
        Uri newer = save(1);
        Uri holiday = foreign("Holiday.png", null);
        Uri trip = foreign("IMG_1.png", "Trip");

        // The volume argument 1 selects the external volume, as the calls with 0 and 2 below show.
        // save(1) is newer than save(5), so it comes first.
        assertEquals(Arrays.asList(newer, older), uris(MediaStorage.queryImages(1, "LogoMaker", null)));
        // With no folder and no name filter, the query returns all four rows: two logos and two
        // other images.
        assertEquals(4, MediaStorage.queryImages(1, null, null).size());
        // The name filter matches part of a title: "Holiday" finds "Holiday.png".
        assertEquals(Collections.singletonList(holiday), uris(MediaStorage.queryImages(1, null, "Holiday")));
        // An empty folder acts as no folder filter. "Trip" matches the album even though the title
        // is "IMG_1.png".
        assertEquals(Collections.singletonList(trip), uris(MediaStorage.queryImages(1, "", "Trip")));
        // Both filters apply together.
        assertEquals(0, MediaStorage.queryImages(1, "LogoMaker", "Trip").size());
        // The saved logos live on the external volume only; an unknown type gives null.
        assertEquals(0, MediaStorage.queryImages(0, "LogoMaker", null).size());
        // A volume type outside the known ones gives null rather than an empty list.
        assertNull(MediaStorage.queryImages(2, null, null));
    }

    @Test
    public void insertImageLeavesNoRowWhenWritingFails() throws Exception {
        // A null bitmap yields null and must add no row, which the count at the end also checks.
        assertNull(MediaStorage.insertImage(null, RuntimeEnvironment.getApplication(), "LogoMaker"));
        // A plain file where the folder should be: the image's file cannot be created.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.mkdirs());
        // A plain file named LogoMaker blocks the folder from being created, so the image's file
        // cannot be opened for writing.
        assertTrue(new File(pictures, "LogoMaker").createNewFile());
        try {
            save(0);
            // Reaching this line means the save did not throw.
            fail();
        } catch (FileNotFoundException expected) {
        }
        try (Cursor cursor = resolver.query(IMAGES, null, null, null, null)) {
            // No rows remain in the whole collection, so the failed insert's row was removed.
            assertEquals(0, cursor.getCount());
        }
    }
}
