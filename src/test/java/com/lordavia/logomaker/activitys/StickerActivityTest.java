/*
 * Robolectric tests of the logo editor, StickerActivity, run in native graphics mode so that
 * pixels can be read from the rendered canvas. open builds the activity with an optional image
 * Uri, drains any intents it started and caches its StickerView. saved writes a single-colour
 * bitmap to the media store that setUp registers and returns its Uri. Tests drive the editor with
 * clicks, touch events built by touch, activity results delivered by pick and the colour and font
 * dialogs. They then check the selected sticker, its mapped bounds or pixel colours. The fields
 * hold the last opened activity and a fake event clock.
 */
package com.lordavia.logomaker.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.providers.media.MediaProvider;
import com.flask.colorpicker.ColorPickerView;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.view.InputDialog;
import com.lordavia.logomaker.view.sticker.DrawableSticker;
import com.lordavia.logomaker.view.sticker.Sticker;
import com.lordavia.logomaker.view.sticker.StickerView;
import com.lordavia.logomaker.view.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {
    private static final int DEFAULT_IMAGE = Color.parseColor("#FF7043"); // assets/logos/alpha_a_2.png
    private ActivityController<StickerActivity> controller;
    private StickerActivity activity;
    private StickerView canvas;
    /**
     * Event clock in milliseconds; touch adds 50 per event, so consecutive events look 50 ms apart
     * to gesture detection, which the double-tap case depends on.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        // Registers the media provider under the MediaStore authority, so saveBitmapToGallery can
        // insert images and the editor can read them back by content Uri.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Opens the editor as the home screen does (null) or as the preview's add button does (a saved image). */
    private void open(Uri image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).setData(image);
        controller = Robolectric.buildActivity(StickerActivity.class, intent).setup();
        activity = controller.get();
        // Runs the work posted during setup, so the initial sticker is on the canvas before the
        // test reads it.
        idle();
        // The empty loop pops recorded starts until none remain, so later getNextStartedActivity
        // calls return only what the test itself triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drops the resume splash of the app's first start.
        }
        canvas = activity.findViewById(R.id.iv_canvas);
    }

    private static Uri saved(int color) throws Exception {
        // A single-colour 40×40 bitmap gives every pixel of the resulting sticker one known colour
        // for the pixel checks.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapLoader.saveBitmapToGallery(bitmap);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, unlike
        // SplashActivityTest.idle, which advances time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the button and hands the picked Uri back to the request it started. */
    private void pick(int id, int resultCode, Intent data) {
        click(id);
        // The button's request is taken from the recorded starts and answered with receiveResult,
        // which routes the result to onActivityResult under that request's code.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

    private int pixel(float x, float y) {
        // Renders the whole canvas into a new bitmap on each call, so the coordinates are canvas
        // pixels and the colour reflects the current state.
        return canvas.createBitmap().getPixel((int) x, (int) y);
    }

    private RectF bound() {
        return canvas.getCurrentSticker().getMappedBound();
    }

    /** Sends one event; xy holds x and y of each finger. */
    private void touch(int action, float... xy) {
        // n is the number of fingers; an odd trailing value in xy is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 to n-1 in array order, so id and index match for the
            // pointer-index bits used with POINTER_DOWN and POINTER_UP.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 50;
        // The event goes straight to the canvas view's dispatchTouchEvent, bypassing the parent
        // views.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Depth-first search that checks the view itself, then its children in index order, and
     * returns the first match of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the color in the shown color dialog and presses OK. */
    private static void chooseColor(int color) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is found by type inside the dialog's view tree and set to the colour before
        // OK applies it.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).setInitialColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void opensOnTheSavedImageOrTheDefaultOne() throws Exception {
        open(null);
        assertTrue(canvas.getCurrentSticker() instanceof DrawableSticker);
        // getMappedBound gives the sticker's box after its transform, in canvas coordinates, so
        // its centre lies inside the picture.
        assertEquals(DEFAULT_IMAGE, pixel(bound().centerX(), bound().centerY()));
        // The saved picture leaves out the selection frame and its delete button.
        assertEquals(DEFAULT_IMAGE, pixel(bound().left + 6, bound().top + 6));

        open(saved(Color.BLUE));
        assertEquals(Color.BLUE, pixel(bound().centerX(), bound().centerY()));

        // An image that does not decode falls back to the default one.
        open(Uri.parse("content://media/external/images/media/999"));
        assertEquals(DEFAULT_IMAGE, pixel(bound().centerX(), bound().centerY()));

        // Back is checked on the last opened instance, because each open replaces activity.
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textPanelAddsTheAppNameOnItsFirstVisitAndOnEachAdd() throws Exception {
        // A white picture lets the red text be told apart from the background.
        open(saved(Color.WHITE));
        click(R.id.tv_add_text);
        TextSticker first = (TextSticker) canvas.getCurrentSticker();
        assertEquals("Logo Maker", first.getText());
        RectF box = bound();
        Bitmap drawn = canvas.createBitmap();
        boolean red = false;
        // Scans one row through the middle of the text box; any exact red pixel counts.
        for (int x = (int) box.left; x < box.right; x++) {
            red |= drawn.getPixel(x, (int) box.centerY()) == Color.RED;
        }
        assertTrue("the text is drawn in red", red);

        click(R.id.tv_add_text);
        // A second click on the text tab adds nothing, while the add button below adds a new
        // sticker each time.
        assertSame(first, canvas.getCurrentSticker());
        click(R.id.iv_add_text);
        assertNotSame(first, canvas.getCurrentSticker());
        assertEquals("Logo Maker", ((TextSticker) canvas.getCurrentSticker()).getText());
    }

    @Test
    public void tappingATextStickerEditsItsWords() {
        open(null);
        click(R.id.tv_add_text);
        TextSticker text = (TextSticker) canvas.getCurrentSticker();
        // Tapping the selected text sticker opens InputDialog filled with its current words.
        tap(bound().centerX(), bound().centerY());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog && dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_input);
        assertEquals("Logo Maker", input.getText().toString());
        input.setText("  Acme  ");
        dialog.findViewById(R.id.confirm).performClick();
        // "  Acme  " becomes "Acme", so confirm trims the surrounding spaces.
        assertEquals("Acme", text.getText());
        assertFalse(dialog.isShowing());

        // A second tap soon after is a double tap, which opens one more editor.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(bound().centerX(), bound().centerY());
        // The count grows by two: one editor for the tap itself and one for the double tap, 50 ms
        // after the previous tap.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fontAndColorChangeTheSelectedTextOnly() throws Exception {
        open(saved(Color.WHITE));
        Sticker picture = canvas.getCurrentSticker();
        click(R.id.tv_add_text);
        TextSticker text = (TextSticker) canvas.getCurrentSticker();
        // A tap on the picture outside the text box selects the picture: font and color do nothing.
        RectF pictureBound = picture.getMappedBound();
        // A point 4 px below the picture's top edge is expected to miss the text box.
        tap(pictureBound.centerX(), pictureBound.top + 4);
        assertSame(picture, canvas.getCurrentSticker());
        click(R.id.iv_change_font);
        click(R.id.iv_change_text_color);
        // Neither the font fragment nor any dialog exists, so both buttons ignore a selection that
        // is not text.
        assertNull(activity.getFragmentManager().findFragmentByTag("FontDialogFragment"));
        assertNull(ShadowDialog.getLatestDialog());

        tap(text.getMappedBound().centerX(), text.getMappedBound().centerY());
        // Tapping the text also opens its word editor, which is dismissed before the font change.
        ShadowDialog.getLatestDialog().dismiss();
        Bitmap before = canvas.createBitmap();
        // The names pair with the typefaces: the default one, four fixed names, then file names.
        assertEquals(Arrays.asList("monospace", "华文行楷", "方正卡通简体", "方正流行体简体", "方正胖头鱼",
                "DejaVuSerif-Italic", "DejaVuSerifCondensed-Bold"), activity.fontNames);
        click(R.id.iv_change_font);
        DialogFragment fonts = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FontDialogFragment");
        ListView wheel = find(fonts.getView(), ListView.class);
        // Position 6 is the last name, DejaVuSerifCondensed-Bold; the rendered bitmap must then
        // differ from the one before.
        wheel.performItemClick(null, 6, 6);
        idle();
        assertFalse(before.sameAs(canvas.createBitmap()));

        click(R.id.iv_change_text_color);
        chooseColor(Color.BLUE);
        Bitmap drawn = canvas.createBitmap();
        int blue = 0;
        int red = 0;
        RectF box = text.getMappedBound();
        // Counts exact blue and red pixels inside the text box; some blue and no red means the new
        // colour replaced the default red.
        for (int x = (int) box.left; x < box.right; x++) {
            for (int y = (int) box.top; y < box.bottom; y++) {
                blue += drawn.getPixel(x, y) == Color.BLUE ? 1 : 0;
                red += drawn.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(blue > 0 && red == 0);
    }

    @Test
    public void stickersAreSelectedDraggedInsideAndZoomed() {
        open(null);
        Sticker picture = canvas.getCurrentSticker();
        RectF start = bound();
        touch(MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        // A touch down on a sticker shows the opacity popup at once, before any move.
        assertTrue(activity.opacityPopup.isShowing());
        touch(MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 20);
        touch(MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 20);
        // The drag moves the sticker by the finger's offset, 30 right and 20 down, within half a
        // pixel.
        assertEquals(start.left + 30, bound().left, 0.5f);
        assertEquals(start.top + 20, bound().top, 0.5f);
        assertFalse("a finished drag hides the opacity bar", activity.opacityPopup.isShowing());
        // The test relies on (1, 1), near the canvas corner, being clear of every sticker.
        tap(1, 1);
        assertNull("a tap on nothing selects none", canvas.getCurrentSticker());
        tap(start.centerX() + 30, start.centerY() + 20);
        assertSame(picture, canvas.getCurrentSticker());

        // Dragged far to the right, it stops at the edge.
        touch(MotionEvent.ACTION_DOWN, bound().centerX(), bound().centerY());
        // A 5000 px move is clamped, leaving the sticker's right edge at the canvas width.
        touch(MotionEvent.ACTION_MOVE, bound().centerX() + 5000, bound().centerY());
        touch(MotionEvent.ACTION_UP, bound().centerX(), bound().centerY());
        assertEquals(canvas.getWidth(), bound().right, 0.5f);

        // Two fingers spread to twice their distance zoom it twice as large.
        float x = bound().centerX();
        float y = bound().centerY();
        // The fingers start 20 apart (y-10 and y+10) and end 40 apart (y-20 and y+20), a ratio of
        // 2, so the width becomes twice start's width; the earlier drags did not scale it.
        touch(MotionEvent.ACTION_DOWN, x, y - 10);
        // Index 1 shifted into the action bits says the second finger went down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 10, x, y + 10);
        touch(MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 20, x, y + 20);
        touch(MotionEvent.ACTION_UP, x, y - 20);
        assertEquals(start.width() * 2, bound().width(), 0.5f);

        // The top sticker under the finger is selected.
        click(R.id.tv_add_text);
        Sticker text = canvas.getCurrentSticker();
        tap(text.getMappedBound().centerX(), text.getMappedBound().centerY());
        assertSame(text, canvas.getCurrentSticker());
        // Two pixels above the picture's bottom edge lies in the picture only, so the tap selects
        // it even though the text is on top.
        tap(bound().centerX(), picture.getMappedBound().bottom - 2);
        assertSame(picture, canvas.getCurrentSticker());
    }

    @Test
    public void opacityBarSetsTheSelectedStickersAlpha() throws Exception {
        open(saved(Color.BLUE));
        RectF box = bound();
        tap(box.centerX(), box.centerY());
        SeekBar opacity = activity.opacityView.findViewById(R.id.seek_bar_opacity);
        // Progress 100 gives alpha 155 and progress 0 gives 255, so alpha is 255 minus the
        // progress for this opaque blue picture.
        opacity.setProgress(100);
        assertEquals(155, Color.alpha(pixel(box.centerX(), box.centerY())));
        opacity.setProgress(0);
        assertEquals(255, Color.alpha(pixel(box.centerX(), box.centerY())));
        // The popup's own back button hides it.
        activity.opacityView.findViewById(R.id.iv_back).performClick();
        assertFalse(activity.opacityPopup.isShowing());

        // With no sticker selected the bar changes nothing.
        tap(1, 1);
        opacity.setProgress(60);
        assertEquals(255, Color.alpha(pixel(box.centerX(), box.centerY())));
    }

    @Test
    public void canvasBackgroundFromLogoColorPictureOrNothing() throws Exception {
        open(null);
        // A quarter across and an eighth down, this point is read as background, away from the
        // default sticker.
        float x = canvas.getWidth() / 4f;
        float y = canvas.getHeight() / 8f;
        ((LinearLayout) activity.findViewById(R.id.logo_list)).getChildAt(0).performClick();
        assertEquals(Color.parseColor("#E53935"), pixel(x, y)); // drawable/logo_1.png

        click(R.id.tv_add_logo);
        click(R.id.iv_change_bg_color);
        chooseColor(Color.GREEN);
        assertEquals(Color.GREEN, pixel(x, y));

        // The custom background comes from the picker's result, a saved blue bitmap carried as the
        // result's data Uri.
        pick(R.id.iv_bg_custom, Activity.RESULT_OK, new Intent().setData(saved(Color.BLUE)));
        assertEquals(Color.BLUE, pixel(x, y));

        // Transparent clears the background, so the pixel reads Color.TRANSPARENT, which is 0.
        click(R.id.iv_bg_transparent);
        assertEquals(Color.TRANSPARENT, pixel(x, y));
    }

    @Test
    public void picturesFromTheGalleryMyLogosAndTheAppLogosBecomeStickers() throws Exception {
        open(saved(Color.WHITE));
        click(R.id.tv_background);
        // The picture from this result becomes a new selected sticker, and its centre is read.
        pick(R.id.iv_bg_app, Activity.RESULT_OK, new Intent().setData(saved(Color.GREEN)));
        assertEquals(Color.GREEN, pixel(bound().centerX(), bound().centerY()));

        click(R.id.iv_my_logos);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicListActivity.class.getName(), request.getComponent().getClassName());
        // The list screen is opened with the in_callback extra set, and the Uri it returns becomes
        // a sticker.
        assertTrue(request.getBooleanExtra("in_callback", false));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(saved(Color.BLUE)));
        assertEquals(Color.BLUE, pixel(bound().centerX(), bound().centerY()));

        click(R.id.iv_bg_pic);
        DialogFragment logos = (DialogFragment) activity.getFragmentManager().findFragmentByTag("LogoListDialogFragment");
        GridView grid = (GridView) logos.getView();
        // Item 1 is the second logo in the grid; after the pick the dialog fragment removes
        // itself, so isAdded turns false.
        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals(Color.parseColor("#26A69A"), pixel(bound().centerX(), bound().centerY())); // logos/alpha_b_2.png
        assertFalse(logos.isAdded());
    }

    @Test
    public void fontWheelAndLogoGridStayUsableAcrossARotation() {
        open(null);
        click(R.id.tv_add_text);
        click(R.id.iv_change_font);
        // recreate destroys and rebuilds the activity as a rotation does; the dialog fragment is
        // restored, and its wheel must list one entry per font name.
        controller.recreate();
        activity = controller.get();
        DialogFragment fonts = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FontDialogFragment");
        assertEquals(activity.fontNames.size(), find(fonts.getView(), ListView.class).getAdapter().getCount());
        fonts.dismiss();

        click(R.id.tv_background);
        click(R.id.iv_bg_pic);
        controller.recreate();
        activity = controller.get();
        // canvas is looked up again, because the old view belongs to the destroyed activity.
        canvas = activity.findViewById(R.id.iv_canvas);
        ((GridView) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("LogoListDialogFragment")).getView()).performItemClick(null, 1, 1);
        idle();
        assertEquals(Color.parseColor("#26A69A"), pixel(bound().centerX(), bound().centerY()));
    }

    @Test
    public void resultsWithoutAnImageAreIgnored() throws Exception {
        open(null);
        Sticker sticker = canvas.getCurrentSticker();
        Bitmap before = canvas.createBitmap();
        click(R.id.tv_background);
        // Four results carry no usable image: a cancel, no data, an intent without a Uri, and a
        // Uri with nothing behind it.
        pick(R.id.iv_bg_app, Activity.RESULT_CANCELED, new Intent().setData(saved(Color.BLUE)));
        pick(R.id.iv_bg_app, Activity.RESULT_OK, null);
        pick(R.id.iv_bg_app, Activity.RESULT_OK, new Intent());
        pick(R.id.iv_bg_app, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/999")));
        click(R.id.tv_add_logo);
        pick(R.id.iv_bg_custom, Activity.RESULT_OK, new Intent());
        assertSame(sticker, canvas.getCurrentSticker());
        // The same selected sticker and an identical rendered bitmap mean none of these results
        // changed the canvas.
        assertTrue(before.sameAs(canvas.createBitmap()));
    }

    @Test
    public void saveAsksForStorageThenOpensThePreviewOfTheSavedLogo() throws Exception {
        open(null);
        click(R.id.tv_save);
        // Save first asks for storage, recorded as a started permission-request intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The helper from MakerActivityTest returns a Uri, which is decoded below as the saved
        // logo.
        Uri uri = MakerActivityTest.grantStorageAndAwaitPreview(activity);
        Bitmap logo = BitmapLoader.decodeSampledBitmap(uri, 1000, 1000);
        // Equal widths show the logo was saved at the canvas's own width.
        assertEquals(canvas.getWidth(), logo.getWidth());
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptiedCanvasSavesNothing() {
        open(null);
        // Storage is granted up front, so a save that starts nothing cannot be put down to a
        // permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The delete button sits on the selected sticker's top left corner.
        tap(bound().left, bound().top);
        // The tap on the delete corner removed the only sticker, leaving the canvas empty.
        assertTrue(canvas.isEmpty());
        click(R.id.tv_save);
        // No dialog, no started activity and no finish: save does nothing on an empty canvas.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
