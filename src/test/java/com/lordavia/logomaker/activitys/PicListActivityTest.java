/*
 * Checks the saved-logos grid against an in-memory media provider. Logos saved through
 * MediaStorageTest.save are listed newest first. A normal tap opens the preview with the whole
 * list and the tapped index, while in callback mode a tap returns the logo as the activity's
 * result and starts nothing.
 */
package com.lordavia.logomaker.activitys;

import static com.lordavia.logomaker.util.MediaStorageTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.providers.media.MediaProvider;
import com.lordavia.logomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PicListActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds and starts the activity with the given intent, where null means a plain start. It
     * then empties the started-activity queue, so later checks see only what a tap starts.
     */
    private static PicListActivity open(Intent intent) {
        PicListActivity activity = Robolectric.buildActivity(PicListActivity.class, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drops what the app's first start opens (the resume splash).
        }
        return activity;
    }

    /** Runs the main looper until Glide, working on its own threads, has drawn into the view. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep followed by a looper drain, about five seconds, before
        // the assertion below fails.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void listShowsSavedLogosNewestFirstAndOpensThePreviewOnTheTappedOne() throws Exception {
        Uri first = save(3);
        Uri second = save(2);
        Uri third = save(1);
        PicListActivity activity = open(null);
        GridView grid = activity.findViewById(R.id.grid_pic_list);
        assertEquals(3, grid.getAdapter().getCount());
        // Waits for the first cell's image so the grid has finished loading before it is tapped.
        awaitImage(grid.getChildAt(0).findViewById(R.id.img));

        shadowOf(grid).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The list arrives newest first, in the reverse of save order, and the tapped index is
        // passed alongside it.
        assertEquals(Arrays.asList(third, second, first), intent.getParcelableArrayListExtra("image_list"));
        assertEquals(1, intent.getIntExtra("flag_position", -1));
    }

    @Test
    public void callbackModeHandsTheTappedLogoBack() throws Exception {
        save(2);
        Uri newest = save(1);
        PicListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PicListActivity.class)
                .putExtra("in_callback", true));

        shadowOf((GridView) activity.findViewById(R.id.grid_pic_list)).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the tapped logo's Uri as its data; with two logos, position 0 is the
        // newer one.
        assertEquals(newest, shadowOf(activity).getResultIntent().getData());
        // In callback mode the tap finishes the activity without starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
