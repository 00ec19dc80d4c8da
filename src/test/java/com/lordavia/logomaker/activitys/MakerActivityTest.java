/*
 * Drives the logo editor end to end with native graphics, so drawn pixels can be read back and
 * compared. Each test builds a fresh MakerActivity against an in-memory media provider and works
 * its shape, style and text tabs through their fragments' views. It then checks either canvas
 * pixels taken through captureBitmap or private fields of CustomDrawableView read by reflection.
 * Every helper that changes the UI drains the main looper afterwards, so the listener calls and
 * redraws it triggers have run before anything is asserted. Colour dialogs are driven through the
 * latest AlertDialog, its picker wheel and its lightness bar.
 */
package com.lordavia.logomaker.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.flask.colorpicker.ColorPickerView;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.view.CustomDrawableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerActivityTest {
    private static final int FILL = 0xAAA888EF; // ShapeFragment's first fill colour
    private static final int RED_ICON = 0xFFE53939; // drawable/ic_android_black.png
    private static final int WHITE = -2; // for pick(): touches the wheel's centre
    private MakerActivity activity;

    @Before
    public void setUp() {
        // Registers the media provider under MediaStore's authority before the activity is built.
        // saved() and the save test write into it through BitmapLoader.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MakerActivity.class).setup().get();
        // Runs whatever creation posted to the main looper, so the fragment views that shape(),
        // style() and text() read are in place.
        idle();
    }

    /**
     * Runs the main looper until no task that is due now remains; it does not advance the clock to
     * reach delayed tasks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shape(int id) {
        return activity.shapeFragment.getView().findViewById(id);
    }

    /**
     * The style fragment has no field on the activity, so it is taken as index 1 of the support
     * manager's fragment list. This depends on that order staying the same.
     */
    private View style(int id) {
        return activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
    }

    private View text(int id) {
        return activity.textFragment.getView().findViewById(id);
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void seek(View bar, int progress) {
        ((SeekBar) bar).setProgress(progress);
        idle();
    }

    /**
     * Reads a private field of the activity's CustomDrawableView. The boxed value is compared as
     * it is, so callers must pass the field's exact type: Integer, Float, Boolean or an int array.
     */
    private Object state(String field) throws Exception {
        Field f = CustomDrawableView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(activity.drawableView);
    }

    /**
     * Renders the whole drawing view into a new bitmap on each call, so every read reflects the
     * latest state.
     */
    private int pixel(int x, int y) {
        return activity.drawableView.captureBitmap(activity.drawableView).getPixel(x, y);
    }

    /**
     * Paints the drawable into an 8x8 bitmap and samples the centre at (4,4), which gives a solid
     * swatch's colour.
     */
    private static int drawn(Drawable d) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b.getPixel(4, 4);
    }

    private static int swatch(View v) {
        return drawn(((ImageView) v).getDrawable());
    }

    /**
     * Compares the two ARGB ints one byte at a time, shifting by 0, 8, 16 and 24, and allows each
     * channel to differ by at most 12. For example, expected 0xFF000000 against actual 0xFF0A0000
     * passes because red differs by 10, while 0xFF0D0000 fails. The failure message shows the
     * actual value in hex.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) <= 12);
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view of the given type. It returns null when nothing matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a colour dialog, sets the lightness bar (or touches the wheel's white centre) and presses OK; the colour picked is opaque. */
    private static void pick(View opener, int lightness) {
        click(opener);
        // The click opened the dialog, so the latest dialog is the colour picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (lightness == WHITE) {
            View wheel = find(root, ColorPickerView.class);
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
            // The sentinel is replaced after the touch, so the bar below gets a real progress
            // value of full lightness.
            lightness = 100;
        }
        // Lightness 0 yields black whatever the wheel holds; the tests rely on this for
        // Color.BLACK.
        find(root, SeekBar.class).setProgress(lightness);
        // The colour is only delivered when OK is pressed; idle() then lets the listeners redraw.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private DialogFragment dialog(String tag) {
        // Dialog fragments are looked up by tag in the platform FragmentManager, not in the
        // support manager that style() uses.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** One icon in the middle of the canvas, drawn at 75..225 on both axes. */
    private void oneIcon() {
        // Count progress 0 is stored as a count of 1, as ringCountSizeAngleRadiusAndBackground
        // checks.
        seek(style(R.id.count_seekbar), 0);
    }

    private void gridIcon(int position) {
        click(shape(R.id.icon_list_button));
        AdapterView<?> grid = dialog("IconDialogFragment").getView().findViewById(R.id.icon_grid_view);
        // Taps the grid cell at position. It passes null as the clicked view and reuses position
        // as the row id.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static Uri saved(int color) throws Exception {
        // A solid 40x40 bitmap is saved to the gallery, and its content Uri stands in for the
        // user's gallery choice.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapLoader.saveBitmapToGallery(bitmap);
    }

    @Test
    public void pickAnIconFromTheRowTheGalleryOrTheGrid() throws Exception {
        oneIcon();
        LinearLayout row = (LinearLayout) shape(R.id.icon_container);
        // Two fixed entries lead the row and 37 icons follow. Index 0 clears the picked bitmap,
        // index 1 opens the gallery, and index 2 is the red icon.
        assertEquals(2 + 37, row.getChildCount());
        // (150,150) is the centre of the icon, which spans 75..225.
        assertNear(FILL, pixel(150, 150));
        click(row.getChildAt(2));
        assertNear(RED_ICON, pixel(150, 150));
        click(row.getChildAt(0));
        assertNull(activity.shapeFragment.selectedBitmap);
        assertNear(FILL, pixel(150, 150));

        click(row.getChildAt(1));
        // The gallery entry sends ACTION_PICK; receiveResult answers it with the saved blue image.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(saved(Color.BLUE)));
        idle();
        assertNear(Color.BLUE, pixel(150, 150));

        // The grid's second icon, an outlined star, is empty in its middle; the picture still fills it.
        Drawable preview = ((ImageView) shape(R.id.preview_imageview)).getBackground();
        gridIcon(1);
        assertEquals(0, Color.alpha(pixel(150, 150)));
        assertEquals(0, Color.alpha(drawn(preview)));
        // After a grid pick a bitmap stays selected, whereas the row's first entry sets
        // selectedBitmap to null.
        assertNotNull(activity.shapeFragment.selectedBitmap);
    }

    @Test
    public void colourTheIconFillOutlineAndRotation() {
        oneIcon();
        gridIcon(5); // a square, filling 75..225
        pick(shape(R.id.fill_color_button), 0);
        assertNear(Color.BLACK, pixel(150, 150));
        assertNear(Color.BLACK, swatch(shape(R.id.fill_color_swatch)));

        pick(shape(R.id.outline_color_button), WHITE);
        assertNear(Color.WHITE, swatch(shape(R.id.outline_color_swatch)));
        // x=77 lies just inside the square's left edge at 75. It reads black until grayscale is
        // ticked, then white, then black again once unticked.
        assertNear(Color.BLACK, pixel(77, 150));
        click(shape(R.id.grayscale_checkbox));
        assertNear(Color.WHITE, pixel(77, 150));
        click(shape(R.id.grayscale_checkbox));
        assertNear(Color.BLACK, pixel(77, 150));

        seek(shape(R.id.angle_seekbar), 45);
        // After a 45° turn the square becomes a diamond whose corners lie 75·√2 ≈ 106 px from the
        // centre along each axis. For (80,80), |dx|+|dy| = 70+70 = 140, which is more than 106, so
        // the point falls outside and is transparent.
        assertEquals(0, Color.alpha(pixel(80, 80)));
    }

    @Test
    public void mirrorColoursFollowTheOrientation() {
        oneIcon();
        gridIcon(5);
        click(shape(R.id.mirror_checkbox));
        // With mirror on and the first orientation, the left edge is magenta and the right edge is
        // half-transparent green. The second option moves the same pair to the top and bottom.
        assertNear(Color.MAGENTA, pixel(76, 150));
        assertNear(0x8800FF00, pixel(224, 150));
        click(shape(R.id.second_option));
        assertNear(Color.MAGENTA, pixel(150, 76));
        assertNear(0x8800FF00, pixel(150, 224));
        click(shape(R.id.first_option));
        // With the first orientation restored, the primary swatch controls the left edge, and
        // lightness 0 turns it black.
        pick(shape(R.id.primary_color_swatch), 0);
        assertNear(Color.BLACK, pixel(76, 150));
        click(shape(R.id.mirror_checkbox));
        // Unticking mirror brings back the plain fill colour.
        assertNear(FILL, pixel(76, 150));
    }

    @Test
    public void shapeColourDialogsChangeTheTappedSlot() {
        View primary = shape(R.id.primary_color_swatch), secondary = shape(R.id.secondary_color_swatch);
        pick(primary, WHITE);
        assertNear(Color.WHITE, swatch(primary));
        // The second swatch is white too; it is still the one that changes.
        pick(secondary, 0);
        assertNear(Color.WHITE, swatch(primary));
        assertNear(Color.BLACK, swatch(secondary));
        // The fill swatch is a separate slot and keeps its starting colour.
        assertNear(FILL, swatch(shape(R.id.fill_color_swatch)));
    }

    @Test
    public void redrawsThePictureWhileOneIsPickedElseTheIcon() {
        oneIcon();
        // Picks the row's red icon before changing angle, size, mirror and grayscale; the canvas
        // centre stays red through all of them.
        click(((ViewGroup) shape(R.id.icon_container)).getChildAt(2));
        seek(shape(R.id.angle_seekbar), 10);
        seek(style(R.id.size_seekbar), 200);
        click(shape(R.id.mirror_checkbox));
        click(shape(R.id.grayscale_checkbox));
        assertNear(RED_ICON, pixel(150, 150));
        // A colour change gives the canvas back to the icon.
        click(shape(R.id.mirror_checkbox));
        pick(shape(R.id.accent_color_swatch), 0);
        assertNull(activity.shapeFragment.selectedBitmap);
        assertNear(FILL, pixel(150, 150));
    }

    @Test
    public void ringCountSizeAngleRadiusAndBackground() throws Exception {
        click(activity.findViewById(R.id.tab_style));
        // Tapping the style tab moves the pager to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        seek(style(R.id.count_seekbar), 0);
        assertEquals(1, state("count"));
        seek(style(R.id.count_seekbar), 5);
        assertEquals(5, state("count"));
        seek(style(R.id.size_seekbar), 3);
        // Size progress 3 is raised to 5, and the icon drawable's intrinsic width follows the
        // stored size.
        assertEquals(5, state("drawableSize"));
        assertEquals(5, activity.iconDrawable.getIntrinsicWidth());
        seek(style(R.id.size_seekbar), 100);
        assertEquals(100, state("drawableSize"));
        seek(style(R.id.angle_seekbar), 30);
        assertEquals(30f, state("angle"));
        seek(style(R.id.radius_seekbar), 0);
        // Radius progress 0 is stored as 1f, while 40 is kept as 40f.
        assertEquals(1f, state("radius"));
        seek(style(R.id.radius_seekbar), 40);
        assertEquals(40f, state("radius"));

        ViewGroup presets = (ViewGroup) style(R.id.color_container);
        // There are four background presets. Index 1 paints the corner exactly white, and index 0
        // leaves it fully transparent, a pixel value of 0.
        assertEquals(4, presets.getChildCount());
        click(presets.getChildAt(1));
        assertEquals(Color.WHITE, pixel(1, 1));
        click(presets.getChildAt(0));
        assertEquals(0, pixel(1, 1));
        // Picking a colour through the wheel overrides the preset and also updates the background
        // swatch.
        pick(style(R.id.background_color_picker), WHITE);
        assertEquals(Color.WHITE, pixel(1, 1));
        assertEquals(Color.WHITE, swatch(style(R.id.background_color_swatch)));
    }

    @Test
    public void textInputPositionSizeTiltAndOffset() throws Exception {
        TextView preview = (TextView) text(R.id.preview_text);
        // Each input goes through the dialog and becomes both the canvas text and the button's
        // label, even when the input is empty.
        for (String input : new String[]{"Logo", ""}) {
            click(text(R.id.add_text_button));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_input)).setText(input);
            click(dialog.findViewById(R.id.confirm));
            assertEquals(input, activity.drawableView.getTextContent());
            assertEquals(input, ((TextView) text(R.id.add_text_button)).getText().toString());
        }
        // The preview text reads "ABCABC" no matter what was typed.
        assertEquals("ABCABC", preview.getText().toString());

        // Each button's index in this array is the position code it should store: centre 0, left
        // 1, top 2, bottom 3, right 4.
        int[] buttons = {R.id.text_position_center_button, R.id.text_position_left_button,
                R.id.text_position_top_button, R.id.text_position_bottom_button, R.id.text_position_right_button};
        for (int code = 0; code < buttons.length; code++) {
            click(text(buttons[code]));
            assertEquals(code, state("textPosition"));
        }
        seek(text(R.id.text_size_seek_bar), 4);
        // Text size progress 4 is stored as 10, while 35 is kept as 35.
        assertEquals(10, state("textSize"));
        seek(text(R.id.text_size_seek_bar), 35);
        assertEquals(35, state("textSize"));
        seek(text(R.id.text_tilt_seek_bar), 30);
        assertEquals(30, state("textTiltAngle"));
        seek(text(R.id.text_position_seek_bar), 20);
        // Offset progress 20 is stored as an offset of 100.
        assertEquals(100, state("textPositionOffset"));
    }

    @Test
    public void textGradientAndColours() throws Exception {
        CheckBox gradient = (CheckBox) text(R.id.text_gradient_check_box);
        click(gradient);
        assertEquals(true, state("gradientEnabled"));
        // Ticking gradient enables it with these three starting colours: magenta, green and
        // yellow.
        assertArrayEquals(new int[]{0xffff00ff, 0xff00ff00, 0xffffff00}, (int[]) state("gradientColors"));
        click(text(R.id.text_radial_gradient));
        assertEquals(1, state("gradientType"));
        click(text(R.id.add_text_button));
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("\u00a0"); // a no-break space, which the dialog does not trim
        click(input.findViewById(R.id.confirm));
        pixel(1, 1); // the blank text draws under the radial gradient too
        click(text(R.id.text_linear_gradient));
        assertEquals(0, state("gradientType"));
        pick(text(R.id.text_gradient_swatch_2), 0);
        // Lightness 0 on the second gradient swatch replaces only the middle entry.
        assertArrayEquals(new int[]{0xffff00ff, Color.BLACK, 0xffffff00}, (int[]) state("gradientColors"));
        pick(text(R.id.text_fill_color_swatch), 0);
        assertEquals(Color.BLACK, state("textColor"));
        assertEquals(Color.BLACK, swatch(text(R.id.text_fill_color_swatch)));
        click(gradient);
        assertEquals(false, state("gradientEnabled"));
    }

    @Test
    public void textColourDialogsChangeTheTappedSlot() throws Exception {
        // The third gradient slot is set to white first, so the fill and a gradient colour end up
        // equal.
        pick(text(R.id.text_gradient_swatch_3), WHITE);
        pick(text(R.id.text_fill_color_swatch), WHITE);
        assertEquals(Color.WHITE, state("textColor"));
        // The fill now equals the third gradient colour; the fill still takes the next pick.
        pick(text(R.id.text_fill_color_swatch), 0);
        assertEquals(Color.WHITE, ((int[]) state("gradientColors"))[2]);
        assertEquals(Color.BLACK, state("textColor"));
    }

    @Test
    public void fontWheelSetsTheTextsTypeface() throws Exception {
        // Tapping the preview text opens the font dialog.
        click(text(R.id.preview_text));
        DialogFragment fonts = dialog("FontDialogFragment");
        AdapterView<?> wheel = fonts.getView().findViewById(R.id.font_wheel_view);
        assertEquals(activity.fontNames.size(), wheel.getAdapter().getCount());
        assertEquals(activity.fontNames.size(), activity.typefaces.size());
        // Choosing item 2 sets currentPage to 2 and applies that exact typeface instance to both
        // the preview and the canvas paint. It also dismisses the dialog.
        wheel.performItemClick(null, 2, 2);
        idle();
        assertEquals(2, activity.currentPage);
        assertSame(activity.typefaces.get(2), ((TextView) text(R.id.preview_text)).getTypeface());
        assertSame(activity.typefaces.get(2), ((Paint) state("textPaint")).getTypeface());
        assertFalse(fonts.isAdded());
    }

    /** Grants storage to the activity that asked, waits for its save task to open the preview and returns the saved logo. */
    static Uri grantStorageAndAwaitPreview(Activity activity) throws InterruptedException {
        // The shadow application is granted the permission before the result callback is
        // delivered, so any check made after the callback finds it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(105, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = null;
        // Polls up to 200 times, sleeping 10 ms and draining the main looper each round, about two
        // seconds in all. If no preview has started by then, preview is still null and the next
        // line throws.
        for (int i = 0; i < 200 && preview == null; i++) {
            Thread.sleep(10);
            idle();
            preview = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The saved logo is the first Uri in the preview intent's "image_list" extra.
        return (Uri) preview.getParcelableArrayListExtra("image_list").get(0);
    }

    @Test
    public void saveAsksForStorageThenOpensThePreviewOfTheSavedLogo() throws Exception {
        oneIcon();
        click(activity.findViewById(R.id.tv_save));
        // The save click first requests storage permission instead of saving straight away.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity(); // the permission request
        Uri uri = grantStorageAndAwaitPreview(activity);
        Bitmap logo = BitmapLoader.decodeSampledBitmap(uri, 1000, 1000);
        // The saved logo is 300 px wide, the canvas size the pixel checks assume, and its centre
        // holds the fill colour.
        assertEquals(300, logo.getWidth());
        assertNear(FILL, logo.getPixel(150, 150));
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // After saving, a success toast is shown and the editor finishes.
        assertTrue(activity.isFinishing());
    }
}
