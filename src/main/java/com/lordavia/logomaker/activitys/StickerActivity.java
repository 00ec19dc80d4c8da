/*
 * Lets the user compose a logo on a StickerView canvas layered over a PhotoView background. The
 * canvas starts with one image sticker, taken from the launching intent's data or from a bundled
 * asset. Toolbar taps go through click, which rebuilds the bottom options strip. The strip's
 * buttons go through onClick, which adds text stickers, opens font and color pickers, or launches
 * pickers whose results come back in onActivityResult keyed by request code. Touching a sticker
 * shows an opacity popup that edits the current sticker's alpha. Saving snapshots the canvas to a
 * bitmap, writes it on a background task, then opens a preview and finishes.
 */
package com.lordavia.logomaker.activitys;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.fragments.FontDialogFragment;
import com.lordavia.logomaker.fragments.LogoListDialogFragment;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.util.DensityUtil;
import com.lordavia.logomaker.view.InputDialog;
import com.lordavia.logomaker.view.sticker.DrawableSticker;
import com.lordavia.logomaker.view.sticker.Sticker;
import com.lordavia.logomaker.view.sticker.StickerView;
import com.lordavia.logomaker.view.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends BaseMakeActivity implements View.OnClickListener {
    /**
     * Picture from the launching intent's data, read in onCreate before initViews decodes it into
     * the first sticker; null means the bundled default image is used instead.
     */
    private Uri mImageUri;
    /**
     * Default text for new text stickers, set from the app name in onCreate.
     */
    private String mLogoName;
    /**
     * Last color confirmed in the background picker, and also the picker's initial color the next
     * time it opens.
     */
    private int mBackgroundColor = Color.WHITE;//背景色
    private PhotoView mPhotoView;
    private LinearLayout mOptionsContainer;
    /**
     * Typefaces passed to the font dialog: index 0 is Typeface.DEFAULT, and the rest are loaded
     * from the fonts asset folder in initViews.
     */
    public List<Typeface> mFontList;
    /**
     * Set once the tv_add_text toolbar tab has added its default text sticker, so later taps on
     * that tab only show the text panel.
     */
    private boolean mHasAdd;
    /**
     * Asset-relative fallback image, used when the intent has no picture or its picture fails to
     * decode.
     */
    private String defaultImagePath = "logos/alpha_a_2.png";

    /**
     * 贴纸的控件
     */
    public StickerView mIvCanvas;
    /**
     * 打开图库，点击背景
     */
    private static final int REQUEST_CODE_APP_BACKGROUND = 103;
    /**
     * Request code whose picked image is added to the canvas as a new sticker, whereas a
     * REQUEST_CODE_APP_BACKGROUND result replaces the PhotoView image.
     */
    private static final int REQUEST_CODE_CUSTOM_LOGO = 107;
    /**
     * Request code used by the iv_bg_app button; its result is handled exactly like
     * REQUEST_CODE_CUSTOM_LOGO and becomes an image sticker.
     */
    private static final int REQUEST_CODE_STATIC_LOGO = 108;
    /**
     * Popup holding the opacity seek bar; it is built once in initViews and shown on every sticker
     * touch-down.
     */
    PopupWindow opacityPopup;
    View opacityView;
    /**
     * View whose screen position and measured height place the opacity popup directly below it.
     */
    private RelativeLayout  anchorLayout;
    /**
     * 内置logo
     */
    private int []logoResIds = new int[]{
            R.drawable.logo_1,
            R.drawable.logo_3,
            R.drawable.logo_4,
            R.drawable.logo_5,
            R.drawable.logo_6,
            R.drawable.logo_7,
            R.drawable.logo_8,
            R.drawable.logo_9,
            R.drawable.logo_10,
            R.drawable.logo_2,
            R.drawable.logo_alpha_a,
            R.drawable.logo_alpha_c,
            R.drawable.logo_alpha_d,
            R.drawable.logo_alpha_e,
            R.drawable.logo_alpha_f,
            R.drawable.logo_alpha_g,
            R.drawable.logo_alpha_h,
            R.drawable.logo_alpha_i,
            R.drawable.logo_alpha_j,
            R.drawable.logo_alpha_b
    };

    /**
     * Asset paths under logos in the form 'logos/<name>', refilled by loadLogoAssets.
     */
    private List<String> mLogoAssetPaths = new ArrayList<>();
    /**
     * Second list of the same logos asset paths, built separately in initViews.
     */
    public List<String> logoPaths;
    /**
     * Text color for new text stickers and the initial color of the text color picker; it is
     * updated whenever a color is confirmed.
     */
    private int mTextColor = Color.RED;

    /**
     * Decodes an image from the app assets and returns null when the asset cannot be opened;
     * BitmapFactory also yields null for data it cannot decode, so callers may get null.
     */
    private Bitmap loadAssetBitmap(String filePath){
        Bitmap bitmap=null;
        AssetManager asset=getResources().getAssets();
        try {
            InputStream is=asset.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Wires canvas events: a double tap or touch-down on a text sticker opens an input dialog to
     * edit its text, a touch-down on any sticker shows the opacity popup, and finishing a drag
     * hides that popup.
     */
    private void setupStickerListener(){
        mIvCanvas.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull final Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    final InputDialog dialog = new  InputDialog(StickerActivity.this);
                    dialog.show();
                    // The text is set after show(), so the dialog opens pre-filled with the
                    // sticker's current text.
                    dialog.setInputText((((TextSticker) sticker).getText()));
                    dialog.setConfirmListener(new InputDialog.OnConfirmListener() {

                        // On confirm the new text is applied, and resizeText recomputes the
                        // sticker's size for it.
                        @Override
                        public void onConfirm(String str) {

                            ((TextSticker) sticker).setText(str);
                            ((TextSticker) sticker).resizeText();

                        }
                    });
                    // This redraw runs as soon as the dialog opens; the confirm callback itself
                    // calls neither replace nor invalidate.
                    mIvCanvas.replace(sticker);
                    mIvCanvas.invalidate();
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull final Sticker sticker) {
                // Same editing as a double tap, but it fires on every touch-down of a text
                // sticker.
                if (sticker instanceof TextSticker) {
                    final InputDialog dialog = new  InputDialog(StickerActivity.this);
                    dialog.show();
                    dialog.setInputText((((TextSticker) sticker).getText()));
                    dialog.setConfirmListener(new InputDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm(String str) {

                            ((TextSticker) sticker).setText(str);
                            ((TextSticker) sticker).resizeText();
                        }
                    });
                    mIvCanvas.replace(sticker);
                    mIvCanvas.invalidate();
                }
                // Runs for every sticker type, so the seek bar can act on whichever sticker is
                // current.
                showOpacityPopup();

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                // Ending a drag closes the opacity popup if it exists.
                if(opacityPopup!=null){
                    opacityPopup.dismiss();
                }
            }
        });

    }
    /**
     * Running save task; saveImage cancels any earlier one before starting a new one, and
     * onDestroy cancels it too.
     */
    private SaveImageTask saveTask;

    /**
     * Clears mLogoAssetPaths, then adds 'logos/<name>' for each file in the logos asset folder; if
     * listing the folder throws, the list stays empty.
     */
    private void loadLogoAssets(){
        mLogoAssetPaths.clear();
        AssetManager assets = this.getAssets();
        try {
            for(String fileName: assets.list("logos")){
                mLogoAssetPaths.add("logos" + File.separator + fileName);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Must run after mImageUri is set. It finds the views, puts one image sticker on the canvas,
     * builds the opacity popup and the logo panel, then loads fonts and logo paths from assets.
     */
    private void initViews() {
        mIvCanvas = findViewById(R.id.iv_canvas);
        mPhotoView = findViewById(R.id.pv);
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        anchorLayout = findViewById(R.id.main);
        mOptionsContainer = findViewById(R.id.ll_options_container);
        mIvCanvas.initialize();
        mIvCanvas.setConstrained(true);
        // The intent picture is decoded within maxImageWidth by maxImageHeight; a null result
        // falls back to the bundled default image.
        if(mImageUri!=null) {
            Bitmap bitmap = BitmapLoader.decodeSampledBitmap(mImageUri, maxImageWidth, maxImageHeight);
            if(bitmap==null){
                bitmap = loadAssetBitmap(defaultImagePath);
            }
            Drawable drawable = new BitmapDrawable(bitmap);
            mIvCanvas.addSticker(new DrawableSticker(drawable));
        }else{
            Bitmap bitmap = loadAssetBitmap(defaultImagePath);
            Drawable drawable = new BitmapDrawable(bitmap);
            mIvCanvas.addSticker(new DrawableSticker(drawable));
        }
        // The popup must exist before setupStickerListener runs, because sticker touch-down calls
        // showOpacityPopup.
        setupOpacityPopup();
        loadLogoAssets();
        setupLogoPanel();
        //保存路径
        logoPaths = new ArrayList<>();
        AssetManager assets = this.getAssets();
        mFontList = new ArrayList<>();
        fontNames = new ArrayList<>();
        // Typeface.DEFAULT pairs with the name 'monospace' at index 0, and the four preset names
        // that follow pair by position with the first four asset fonts.
        mFontList.add(Typeface.DEFAULT);
        fontNames.add("monospace");
        fontNames.add("华文行楷");
        fontNames.add("方正卡通简体");
        fontNames.add("方正流行体简体");
        fontNames.add("方正胖头鱼");
        try {
            for(String fileName: assets.list("fonts")){
                // File names are only added once four asset fonts are loaded, which keeps both
                // lists aligned. mFontList starts at size 1, and the first four files take it to 5
                // without adding names. From the fifth file on, each file adds its name without
                // the extension, so 'Abc.ttf' gives 'Abc'.
                if(mFontList.size()>4) {
                    fontNames.add(BitmapLoader.stripExtension(fileName));
                }
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + fileName);
                mFontList.add(typeface);
            }

        } catch (IOException e) {
            // A failed font folder listing is only logged; the default typeface stays available.
            Log.e("=======", "读取字体失败");
        }
        try {
            // Builds logoPaths in the same 'logos/<name>' form that loadLogoAssets uses.
            for(String fileName: assets.list("logos")){
                logoPaths.add("logos" + File.separator +fileName);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the options strip with the logo panel. Its control buttons route to onClick, and each
     * built-in logo becomes a 50dp thumbnail tagged with its logoResIds index for
     * LogoClickListener.
     */
    private void setupLogoPanel() {
        int size = DensityUtil.dp2px(this, 50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1f;
        View logoOptionsView = LinearLayout.inflate(this, R.layout.layout_options_logo, null);
        LinearLayout logoList = logoOptionsView.findViewById(R.id.logo_list);
        logoOptionsView.findViewById(R.id.iv_back_parent).setOnClickListener(this);
        logoOptionsView.findViewById(R.id.iv_bg_transparent).setOnClickListener(this);
        logoOptionsView.findViewById(R.id.iv_change_bg_color).setOnClickListener(this);
        logoOptionsView.findViewById(R.id.iv_bg_custom).setOnClickListener(this);
        // Clearing first keeps a single panel in the strip.
        mOptionsContainer.removeAllViews();
        // 添加内置logo
        for(int i=0;i<logoResIds.length;i++){
            ImageView imageView = new ImageView(this);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setImageResource(logoResIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag is the array index, which LogoClickListener reads back as an int.
            imageView.setTag(i);
            imageView.setOnClickListener(new LogoClickListener() );
            logoList.addView(imageView , layoutParams);
        }

        mOptionsContainer.addView(logoOptionsView, layoutParams);
    }

    /**
     * Builds the full-width opacity popup once. The seek bar sets the current sticker's alpha, and
     * either releasing the bar or tapping iv_back closes the popup.
     */
    private void setupOpacityPopup() {
        opacityView = LayoutInflater.from(this).inflate(R.layout.layout_pop_opacity, null);
        opacityPopup = new PopupWindow(opacityView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SeekBar seekBarOpacity = opacityView.findViewById(R.id.seek_bar_opacity);

        // The popup neither takes focus nor closes on outside touches; it is dismissed only by the
        // code paths in this class.
        opacityPopup.setFocusable(false);
        opacityPopup.setOutsideTouchable(false);
        opacityPopup.setBackgroundDrawable(new BitmapDrawable());
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Null when no sticker is selected, in which case the change is ignored.
                Sticker sticker = mIvCanvas.getCurrentSticker();
                if(sticker!=null) {
                    // Progress is inverted into alpha: progress 0 keeps the sticker fully opaque
                    // at 255 and progress 55 gives 200, so moving the thumb right makes the
                    // sticker more transparent.
                    sticker.setAlpha(255 - progress);
                    mIvCanvas.replace(sticker);
                    mIvCanvas.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                opacityPopup.dismiss();
            }
        });
        opacityView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opacityPopup.dismiss();
            }
        });
    }

    /**
     * Skips an empty canvas and cancels any running save. It then renders the canvas to a bitmap
     * on the UI thread and hands that bitmap to a new SaveImageTask on the shared thread pool.
     */
    private void saveImage(){
        if (mIvCanvas.isEmpty()) {
            return;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();

        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                mIvCanvas.createBitmap());
    }

    /**
     * Places the popup at x 0, just below the anchor: an anchor whose top is at 200px on screen
     * with a measured height of 150px puts the popup at y 350.
     */
    private void showOpacityPopup(){
        int[] rootLocation = new int[2];
        anchorLayout.getLocationOnScreen(rootLocation);
        // 显示在锚点布局的下方
        opacityPopup.showAtLocation(anchorLayout, Gravity.NO_GRAVITY,
                0, rootLocation[1] +
                        anchorLayout.getMeasuredHeight());
    }


    /**
     * Writes the canvas bitmap to the gallery off the UI thread while a progress dialog is shown;
     * on success it scans the file, opens PicPreviewActivity and finishes this activity.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, Uri> {
        private Dialog progressDialog;

        @Override
        protected Uri doInBackground(Bitmap... params) {
            // Any exception while saving leaves uri null, which onPostExecute reports as a save
            // error.
            Uri uri = null;

            try {
                uri = BitmapLoader.saveBitmapToGallery(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before doInBackground starts, and either
            // onPostExecute or onCancelled dismisses it.
            progressDialog = createProgressDialog(StickerActivity.this, getString(R.string.save_hint), false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);

            progressDialog.dismiss();

            if (uri != null) {
                // Scanning registers the saved file with the media store before the preview opens.
                BitmapLoader.scanMediaFile(StickerActivity.this, uri);
                Toast.makeText(StickerActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                //预览保存的图片
                Intent intent = new Intent(StickerActivity.this, PicPreviewActivity.class);
                // The preview reads a list under 'image_list', so the single Uri is wrapped in a
                // one-element list.
                ArrayList<Uri> imageUriList = new ArrayList<Uri>();
                imageUriList.add(uri);
                intent.putParcelableArrayListExtra("image_list", imageUriList);
                startActivity(intent);
                // Finishing removes the editor, so the preview does not lead back to it.
                finish();
            } else {
                Toast.makeText(StickerActivity.this, R.string.save_erro, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the dialog is dismissed here instead.
            super.onCancelled();
            progressDialog.dismiss();
        }
    }

    @Override
    protected void restartSplash() {
        super.restartSplash();
        openSplashScreen();
    }

    /**
     * Handles the top toolbar: back, save, and the background, text and logo tabs. Each tab
     * replaces the options strip with a newly inflated panel whose buttons route to onClick.
     */
    public void click(View v) {
        // Each panel is added as a centered 50dp by 50dp child with weight 1.
        int size = DensityUtil.dp2px(this, 50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1f;//权值
        View reverseToolBar;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.tv_save:
                // 105 is the code matched in onRequestPermissionsResult, so when permission has to
                // be requested, the save runs from there once it is granted.
                if (checkAndRequestPermission(105)) {
                    saveImage();
                }
                return;
            case R.id.tv_background:
                reverseToolBar = LinearLayout.inflate(this, R.layout.layout_options_background, null);
                reverseToolBar.findViewById(R.id.iv_back_parent).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_my_logos).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_bg_pic).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_bg_app).setOnClickListener(this);
                // The background panel is added after the switch, the same way as the logo panel.
                mOptionsContainer.removeAllViews();
                break;
            case R.id.tv_add_text:
                reverseToolBar = LinearLayout.inflate(this, R.layout.layout_options_text, null);
                reverseToolBar.findViewById(R.id.iv_back_parent).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_add_text).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_change_font).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_change_text_color).setOnClickListener(this);
                mOptionsContainer.removeAllViews();
                mOptionsContainer.addView(reverseToolBar, layoutParams);
                // Only the first tap adds the default text sticker; the panel's iv_add_text button
                // adds further ones.
                if(mHasAdd){
                    return;
                }
                TextSticker sticker = new TextSticker(this);
                sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                // Color and text are set before resizeText, so sizing uses the final content.
                sticker.setTextColor(mTextColor);
                sticker.setText(mLogoName);
                sticker.resizeText();
                mIvCanvas.addSticker(sticker);
                mHasAdd = true;
                return;
            case R.id.tv_add_logo:
                // Opening the logo tab closes any open opacity popup.
                if(opacityPopup!=null){
                    opacityPopup.dismiss();
                }
                reverseToolBar = LinearLayout.inflate(this, R.layout.layout_options_logo, null);
                LinearLayout logoList = reverseToolBar.findViewById(R.id.logo_list);
                reverseToolBar.findViewById(R.id.iv_back_parent).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_bg_transparent).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_change_bg_color).setOnClickListener(this);
                reverseToolBar.findViewById(R.id.iv_bg_custom).setOnClickListener(this);
                mOptionsContainer.removeAllViews();
                 // 添加内置logo
                for(int i=0;i<logoResIds.length;i++){
                    // Rebuilds the same thumbnail list as setupLogoPanel, with each tag holding
                    // the logo's index in logoResIds.
                    ImageView imageView = new ImageView(this);
                    imageView.setPadding(10, 10, 10, 10);
                    imageView.setImageResource(logoResIds[i]);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setTag(i);
                    imageView.setOnClickListener(new LogoClickListener() );
                    logoList.addView(imageView , layoutParams);
                }

                break;
            // Unknown ids return before the strip is changed.
            default:
                return;
        }
        mOptionsContainer.addView(reverseToolBar, layoutParams);
    }

    public void openSplashScreen() {
        Intent intent=new Intent(this,SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    /**
     * Uses only successful results carrying a Uri that decodes to a bitmap. The request code then
     * decides whether the image becomes the PhotoView background or a new image sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri == null) {
                return;
            }
            // Decoding uses the same maxImageWidth by maxImageHeight limits as the intent picture
            // in initViews.
            Bitmap bitmap = BitmapLoader.decodeSampledBitmap(uri, maxImageWidth, maxImageHeight);
            if (bitmap == null) {
                return;
            }

            if (requestCode == REQUEST_CODE_APP_BACKGROUND) {
                //修改背景图片
                mPhotoView.setImageBitmap(bitmap);
            } else if(requestCode == REQUEST_CODE_STATIC_LOGO){
                Drawable drawable = new BitmapDrawable(bitmap);
                mIvCanvas.addSticker(new DrawableSticker(drawable));
            }else if(requestCode == REQUEST_CODE_CUSTOM_LOGO) {
                Drawable drawable = new BitmapDrawable(bitmap);
                mIvCanvas.addSticker(new DrawableSticker(drawable));
            }

        }
    }
    /**
     * Reads the logoResIds index from the thumbnail's tag and sets that logo as the canvas view's
     * background drawable, not as a sticker.
     */
    private final class LogoClickListener implements  View.OnClickListener{
        @Override
        public void onClick(View view) {
            int logoIndex = (int)view.getTag();
            mIvCanvas.setBackgroundResource(logoResIds[logoIndex]);

        }
    };
    /**
     * Handles the buttons inside the options panels; the font and text color actions return early
     * unless the current sticker is a text sticker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_parent:
                // Back clears the strip, leaving no panel shown.
                mOptionsContainer.removeAllViews();
                break;
            case R.id.iv_add_text:

                // Unlike the toolbar text tab, this adds a new text sticker on every tap.
                final TextSticker sticker = new TextSticker(this);
                sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                sticker.setTextColor(mTextColor);
                sticker.setText(mLogoName);
                sticker.resizeText();
                mIvCanvas.addSticker(sticker);
                break;
            case R.id.iv_change_font:
                if(!(mIvCanvas.getCurrentSticker() instanceof TextSticker)){
                    return;
                }
                // The dialog receives the typeface list built in initViews.
                DialogFragment fontDialog = FontDialogFragment.newInstance(StickerActivity.this, mFontList);
                fontDialog.show(getFragmentManager(), "FontDialogFragment");
                break;
            case R.id.iv_change_text_color:
                if(!(mIvCanvas.getCurrentSticker() instanceof TextSticker)){
                    return;
                }
                ColorPickerDialogBuilder textColorBuilder = ColorPickerDialogBuilder.with(this)
                        .initialColor(mTextColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                            // 字体颜色
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The chosen color is kept for future text stickers, even if the
                                // current sticker is no longer a text sticker.
                                mTextColor = selectedColor;

                                // The current sticker is looked up again at confirm time, because
                                // the selection may have changed while the picker was open.
                                Sticker sticker = mIvCanvas.getCurrentSticker();
                                if(sticker instanceof TextSticker){
                                    ((TextSticker)sticker).setTextColor(mTextColor);
                                    mIvCanvas.replace(sticker);
                                    mIvCanvas.invalidate();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                textColorBuilder.build().show();
                break;
            case R.id.iv_bg_transparent:
                // Clears both the canvas color and the PhotoView image, which makes the whole
                // background transparent.
                mIvCanvas.setBackgroundColor(Color.TRANSPARENT);
                mPhotoView.setImageDrawable(null);
                break;
            case R.id.iv_bg_custom:
                // onActivityResult puts the picked image into the PhotoView as the background.
                pickImage(REQUEST_CODE_APP_BACKGROUND);
                break;
            case R.id.iv_my_logos:
                Intent intent = new Intent(this, PicListActivity.class);
                // The chosen picture comes back under REQUEST_CODE_CUSTOM_LOGO and is added as an
                // image sticker.
                intent.putExtra("in_callback", true);
                startActivityForResult(intent, REQUEST_CODE_CUSTOM_LOGO);
                break;
            case R.id.iv_bg_app:
                // onActivityResult adds the picked image as an image sticker, not as the
                // background.
                pickImage(REQUEST_CODE_STATIC_LOGO);
                break;
            case R.id.iv_change_bg_color:

                ColorPickerDialogBuilder backgroundColorBuilder = ColorPickerDialogBuilder.with(this)
                        .initialColor(mBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                            // 背景颜色
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Stored so that the picker opens on this color next time.
                                mBackgroundColor = selectedColor;
                                mIvCanvas.setBackgroundColor(mBackgroundColor);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                backgroundColorBuilder.build().show();
                break;
            case R.id.iv_bg_pic:
                // Shows the logo list dialog, passing this activity as its argument.
                DialogFragment dialogFragment = LogoListDialogFragment.newInstance(StickerActivity.this);
                dialogFragment.show(getFragmentManager(), "LogoListDialogFragment");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        // mImageUri and mLogoName are set before initViews, which reads mImageUri; the listener is
        // attached afterwards, once mIvCanvas has been found.
        mImageUri = getIntent().getData();
        mLogoName = getString(R.string.app_name);
        initViews();


        setupStickerListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished save keeps onPostExecute from starting the preview or finishing
        // after destroy.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        if(mIvCanvas.getBackground()!=null) {
            // Clearing the callback detaches the background drawable from the canvas view.
            mIvCanvas.getBackground().setCallback(null);
        }
        if (!mIvCanvas.isEmpty()) {
            mIvCanvas.removeAllViews();
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 105:
                // Saves only when the first result is granted; an empty result array does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
                break;
        }
    }
}
