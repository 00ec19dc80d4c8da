/*
 * Taps each of the home screen's four buttons in turn and checks which activity each one starts.
 */
package com.lordavia.logomaker.activitys;

import android.content.Intent;

import com.lordavia.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsPart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are paired by index, so buttons[i] must start parts[i]; both keep the
        // same order and length.
        int[] buttons = {R.id.btn_make_logo, R.id.btn_edit_picture, R.id.btn_my_logos, R.id.btn_settings};
        Class<?>[] parts = {MakerActivity.class, StickerActivity.class, PicListActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // its own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(parts[i].getName(), next.getComponent().getClassName());
            // The sticker editor gets no image.
            assertNull(next.getData());
        }
    }
}
