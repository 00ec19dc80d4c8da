/*
 * Shows a swipeable pager of image Uris passed in the launching Intent and lets the user delete,
 * edit or share the image on the current page. onCreate reads the list and the start index, builds
 * the pager, then loads a banner ad and a floating ad. click acts on viewPager's current item,
 * which indexes both imageList and the adapter, so a delete has to shrink both. The banner holder
 * follows the activity lifecycle: it resumes in onStart, pauses in onStop and is destroyed in
 * onDestroy. When the base class reports ready, SplashActivity starts with the resume action,
 * shows an ad and finishes without launching MainActivity.
 */
package com.lordavia.logomaker.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lordavia.ad.AdsManager;
import com.lordavia.ad.InterstitialHolder;
import com.lordavia.ad.InterstitialViewFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.market.MarketLauncher;
import com.lordavia.logomaker.R;
import com.lordavia.logomaker.adapter.PicPagerAdapter;
import com.lordavia.logomaker.util.MediaStorage;
import com.lordavia.logomaker.view.DepthPageTransformer;
import com.lordavia.logomaker.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览图片的Activity
 */

public class PicPreviewActivity extends BaseActivity {

    private ViewPager viewPager;
    private PicPagerAdapter pagerAdapter;
    /**
     * Page to open first, read from the "flag_position" extra; it is 0 when the extra is absent.
     */
    private int currentPosition;
    /**
     * Images as received from the "image_list" extra. Every element is cast to Uri, so the
     * launching Intent must put Uris there. Page i of the pager shows element i.
     */
    private List<Parcelable> imageList;
    /**
     * Banner holder, set only when the banner strategy allows showing and null otherwise; the
     * lifecycle methods check for null.
     */
    private InterstitialHolder adController;

    /**
     * Copies imageList into a typed Uri list for the adapter, so the adapter and imageList each
     * hold a list and every later removal is applied to both.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager_pic_preview);
        List<Uri> imgs = new ArrayList<>();
        for (Parcelable uri : imageList) {
            imgs.add((Uri) uri);
        }
        pagerAdapter = new PicPagerAdapter(this, imgs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * Asks for confirmation before deleting the current image. OK deletes through MediaStorage
     * and, only if that reports success, drops the same index from imageList and the adapter; when
     * no image is left the screen closes. Cancel, back or an outside tap only dismisses the
     * dialog.
     */
    private void showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(getString(R.string.delete_logo_dialog_title));
        dialog.setMessage(getString(R.string.delete_logo_dialog_msg));
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is read when OK is tapped, so it is the page showing at that moment.
                Uri uri = (Uri) imageList.get(viewPager.getCurrentItem());
                boolean deleted = MediaStorage.deleteImage(uri, PicPreviewActivity.this);
                Log.d("delete", "delete:" + uri + ", b:" + deleted);
                if (deleted) {
                    imageList.remove(viewPager.getCurrentItem());
                    pagerAdapter.removeImage(viewPager.getCurrentItem());
                    if (pagerAdapter.getCount() == 0) {
                        onBackPressed();
                    }
                }
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Shows the "main_banner" ad only when a strategy exists and allows showing; otherwise the
     * container is hidden so no empty space remains. The holder is kept in adController so the
     * lifecycle methods can reach it.
     */
    private void loadBannerAd() {
        ViewGroup adContainer = findViewById(R.id.ad_banner_container);
        AdStrategy adStrategy = AdsManager.getInstance().getStrategy("main_banner");
        if (adStrategy != null && adStrategy.isShow()) {
            adContainer.setVisibility(View.VISIBLE);
            adController = InterstitialViewFactory.create(adStrategy);
            // Passes a channel check from MarketLauncher to the holder before it is shown.
            adController.setVivoChannel(MarketLauncher.getInstance().isVivo());
            adController.show(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Floating ad under the "float_button" strategy; its holder stays local to this method.
     */
    private void loadFloatButtonAd() {
        AdStrategy adStrategy = AdsManager.getInstance().getStrategy("float_button");
        if (adStrategy != null && adStrategy.isShow()) {
            InterstitialHolder adController = InterstitialViewFactory.create(adStrategy);
            adController.show(findViewById(R.id.float_ad_container));
        }
    }

    /**
     * The base class calls this when it is ready; it opens SplashActivity in resume mode.
     */
    @Override
    protected void onBaseReady() {
        super.onBaseReady();
        openSplashResume();
    }

    /**
     * Handles taps from the layout. Back works even with no images; every other button acts on the
     * image at the current page and is ignored while imageList is null or empty.
     */
    public void click(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
            return;
        }

        if (imageList == null || imageList.size() == 0) {
            return;
        }
        Uri uri = (Uri) imageList.get(viewPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.view_delete:
                showDeleteDialog();
                break;
            case R.id.view_logo_add:
                // Opens the editor on this image and finishes, so back from the editor does not
                // return here.
                Intent editIntent = new Intent(this, StickerActivity.class);
                editIntent.setData(uri);
                startActivity(editIntent);
                finish();
                break;
            case R.id.view_share_logo://分享
                // Shares the image as PNG and grants the receiving app read access to the Uri for
                // this Intent.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                break;
        }
    }

    /**
     * SplashActivity checks this action string and sets launchMain to false. It then uses the
     * "splash2" strategy and finishes without starting MainActivity.
     */
    public void openSplashResume() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The extras must be read before initViewPager, which uses imageList and currentPosition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        currentPosition = getIntent().getIntExtra("flag_position", 0);
        imageList = getIntent().getParcelableArrayListExtra("image_list");
        initViewPager();

        loadBannerAd();
        loadFloatButtonAd();
    }

    /**
     * Releases the banner holder before teardown.
     */
    @Override
    protected void onDestroy() {
        if(adController!=null){
            adController.destroy();
        }
        super.onDestroy();
    }

    /**
     * Resumes the banner each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(adController!=null){
            adController.resume();
        }
    }

    /**
     * Pauses the banner before the activity stops.
     */
    @Override
    protected void onStop() {
        if(adController!=null){
            adController.pause();
        }
        super.onStop();
    }
}
