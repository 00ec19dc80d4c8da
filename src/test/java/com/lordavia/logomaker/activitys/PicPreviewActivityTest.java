/*
 * Exercises the logo preview pager against an in-memory media provider. Each test saves a few 8x8
 * bitmaps to the gallery, opens the preview with their Uris and a start position, and then drives
 * the share, add and delete buttons. The Uri placed in the share intent identifies which page is
 * current. Deletion goes through a confirmation dialog and is checked both in the pager and in the
 * media store.
 */
package com.lordavia.logomaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.providers.media.MediaProvider;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.util.MediaStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PicPreviewActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Each call saves a new blank 8x8 bitmap, so the returned Uris are distinct and in save order.
     */
    private static ArrayList<Uri> saveLogos(int count) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            uris.add(BitmapLoader.saveBitmapToGallery(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        return uris;
    }

    /**
     * Passes a copy of the list as "image_list" and the start index as "flag_position", then
     * clears the started-activity queue.
     */
    private static PicPreviewActivity open(ArrayList<Uri> uris, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicPreviewActivity.class)
                .putParcelableArrayListExtra("image_list", new ArrayList<>(uris))
                .putExtra("flag_position", position);
        PicPreviewActivity activity = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drops what the app's first start opens (the resume splash).
        }
        return activity;
    }

    /**
     * Clicks the view and returns the activity it started, or null if it started none.
     */
    private static Intent click(PicPreviewActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the current page's Uri by tapping share and unwrapping the chooser's EXTRA_INTENT.
     * Each call also consumes that chooser intent from the queue.
     */
    private static Uri shared(PicPreviewActivity activity) {
        Intent send = click(activity, R.id.view_share_logo).getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void confirmDelete(PicPreviewActivity activity) {
        activity.findViewById(R.id.view_delete).performClick();
        // The top button of the dialog confirms the delete; the middle one cancels, as the delete
        // test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_top).performClick();
    }

    private static int pageCount(PicPreviewActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager_pic_preview)).getAdapter().getCount();
    }

    @Test
    public void previewOpensOnThePassedPositionAndPages() throws Exception {
        ArrayList<Uri> uris = saveLogos(3);
        PicPreviewActivity activity = open(uris, 1);
        ViewPager pager = activity.findViewById(R.id.view_pager_pic_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(uris.get(1), shared(activity));
        // Only pages the pager has already created are its children, so only those images are
        // awaited.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PicListActivityTest.awaitImage((ImageView) pager.getChildAt(i));
        }

        // Moving to page 2 changes the Uri that share sends.
        pager.setCurrentItem(2);
        assertEquals(uris.get(2), shared(activity));
    }

    @Test
    public void shareOffersTheImageInAChooser() throws Exception {
        ArrayList<Uri> uris = saveLogos(1);
        PicPreviewActivity activity = open(uris, 0);
        Intent chooser = click(activity, R.id.view_share_logo);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uris.get(0), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read-grant flag lets the app that receives the share open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void addOpensTheStickerEditorWithTheImage() throws Exception {
        ArrayList<Uri> uris = saveLogos(2);
        PicPreviewActivity activity = open(uris, 1);
        Intent intent = click(activity, R.id.view_logo_add);
        assertEquals(StickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uris.get(1), intent.getData());
        // Opening the sticker editor with the current page's Uri also finishes the preview.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksFirstAndClosesWhenNoImageIsLeft() throws Exception {
        PicPreviewActivity activity = open(saveLogos(1), 0);
        activity.findViewById(R.id.view_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_logo_dialog_msg),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The middle button closes the dialog without deleting: the image stays in the app's
        // folder and the activity stays open.
        dialog.findViewById(R.id.dialog_btn_mid).performClick();
        assertEquals(1, MediaStorage.queryImages(1, BitmapLoader.getFolderName(), null).size());
        assertFalse(activity.isFinishing());

        confirmDelete(activity);
        assertEquals(0, MediaStorage.queryImages(1, BitmapLoader.getFolderName(), null).size());
        // Deleting the only image leaves nothing to show, so the preview finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteKeepsThePagesAndTheirImagesAligned() throws Exception {
        ArrayList<Uri> uris = saveLogos(3);
        PicPreviewActivity activity = open(uris, 1);
        confirmDelete(activity);
        // Deleting page 1 of three leaves two pages, and the old third image becomes current.
        assertEquals(2, pageCount(activity));
        assertEquals(uris.get(2), shared(activity));

        // Deleting again from the last position falls back to the first image. The media store
        // then holds only uris[0], and the preview stays open.
        confirmDelete(activity);
        assertEquals(1, pageCount(activity));
        assertEquals(uris.get(0), shared(activity));
        assertEquals(uris.get(0), MediaStorage.queryImages(1, BitmapLoader.getFolderName(), null).get(0).getUri());
        assertFalse(activity.isFinishing());
    }
}
