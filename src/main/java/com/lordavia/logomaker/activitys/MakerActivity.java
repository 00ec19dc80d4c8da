package com.lordavia.logomaker.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.atermenji.android.iconicdroid.icon.IconicIcon;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.fragments.ShapeFragment;
import com.lordavia.logomaker.fragments.StyleFragment;
import com.lordavia.logomaker.fragments.TextFragment;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.util.DensityUtil;
import com.lordavia.logomaker.view.CustomDrawableView;
import com.lordavia.logomaker.view.CustomViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The logo maker: a ring of icons with a text drawn by drawableView, over three panels (icon,
 * ring, text) that edit it. Saving writes the drawing to the gallery and opens it in the preview.
 */
public class MakerActivity extends BaseMakeActivity {
    // ShapeFragment's gallery entry asks for a picture with this code
    public static final int REQUEST_CODE_SHAPE_PICTURE = 103;
    private static final int REQUEST_CODE_SAVE = 105;

    public CustomDrawableView drawableView;
    /**
     * The icon drawableView draws, or renders into a picture's bitmap when ShapeFragment holds one.
     */
    public IconicFontDrawable iconDrawable;
    public ShapeFragment shapeFragment;
    public TextFragment textFragment;
    /**
     * The font wheel's typefaces, parallel to fontNames.
     */
    public List<Typeface> typefaces;
    /**
     * Font wheel position of the font in use.
     */
    public int currentPage;
    private CustomViewPager viewPager;
    private View[] tabs;
    private SaveImageTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The panels get this activity only through newInstance, so panels the fragment manager
        // would restore are not wanted: they are made afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_maker);
        drawableView = findViewById(R.id.drawable_view);
        // Matches the view's own first drawable size and ShapeFragment's first icon and fill.
        iconDrawable = new IconicFontDrawable(this);
        iconDrawable.setIntrinsicWidth(DensityUtil.dp2px(this, 150f));
        iconDrawable.setIntrinsicHeight(DensityUtil.dp2px(this, 150f));
        iconDrawable.setIconColor(Color.parseColor("#aaa888ef"));
        iconDrawable.setIcon(IconicIcon.LOCATION_INV);
        drawableView.setDrawable(iconDrawable);
        loadFonts();

        shapeFragment = ShapeFragment.newInstance(this);
        textFragment = TextFragment.newInstance(this);
        final Fragment[] panels = {shapeFragment, StyleFragment.newInstance(this), textFragment};
        tabs = new View[]{findViewById(R.id.tab_shape), findViewById(R.id.tab_style), findViewById(R.id.tab_text)};
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(panels.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return panels[position];
            }

            @Override
            public int getCount() {
                return panels.length;
            }
        });
    }

    // The default typeface, then each font of the assets' fonts folder under its file name.
    private void loadFonts() {
        typefaces = new ArrayList<>();
        fontNames = new ArrayList<>();
        typefaces.add(Typeface.DEFAULT);
        fontNames.add("Default");
        try {
            for (String fileName : getAssets().list("fonts")) {
                typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/" + fileName));
                fontNames.add(BitmapLoader.stripExtension(fileName));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                if (checkAndRequestPermission(REQUEST_CODE_SAVE)) {
                    saveImage();
                }
                break;
            default:
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setAlpha(tabs[i] == v ? 1f : 0.5f);
                    if (tabs[i] == v) {
                        viewPager.setCurrentItem(i);
                    }
                }
                break;
        }
    }

    private void saveImage() {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, drawableView.captureBitmap(drawableView));
    }

    /**
     * A picture picked for the icon becomes ShapeFragment's bitmap, and the icon is drawn filled
     * with it. A cancelled pick or a picture that does not decode changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SHAPE_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = BitmapLoader.decodeSampledBitmap(data.getData(), maxImageWidth, maxImageHeight);
        if (bitmap == null) {
            return;
        }
        shapeFragment.selectedBitmap = bitmap;
        drawableView.setDrawable(new BitmapDrawable(getResources(), iconDrawable.renderWithPicture(bitmap)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_SAVE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    /**
     * Writes the drawing to the gallery; on success opens the preview with a one-item
     * "image_list" and closes the maker, as StickerActivity does.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, Uri> {
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(MakerActivity.this, getString(R.string.save_hint), false);
            progressDialog.show();
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            try {
                return BitmapLoader.saveBitmapToGallery(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            progressDialog.dismiss();
            if (uri == null) {
                Toast.makeText(MakerActivity.this, R.string.save_erro, Toast.LENGTH_SHORT).show();
                return;
            }
            BitmapLoader.scanMediaFile(MakerActivity.this, uri);
            Toast.makeText(MakerActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MakerActivity.this, PicPreviewActivity.class);
            ArrayList<Uri> imageUriList = new ArrayList<Uri>();
            imageUriList.add(uri);
            intent.putParcelableArrayListExtra("image_list", imageUriList);
            startActivity(intent);
            finish();
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }
}
