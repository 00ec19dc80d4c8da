/*
 * Banner wrapper for the com.qq.e ad SDK. show() empties the container and picks the older
 * BannerView or the UnifiedBannerView by format, creating each view once and reusing it across
 * shows. Both views report success through showContent then onLoaded, and failures through a
 * logged notifyError; the unified view also reports clicks. When the shown flag is set, the old
 * view uses the SDK's close control and the unified view gets an ImageView close button; destroy
 * tears down both views and the button.
 */
package com.lordavia.ad.qq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordavia.ad.base.BannerAd;
import com.lordavia.ad.utils.ViewUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtBannerAd extends BannerAd {


    /**
     * Created only when show() runs with the shown flag set in a RelativeLayout container; null
     * otherwise and after destroy().
     */
    private ImageView closeButton;


    BannerView bannerView;
    UnifiedBannerView unifiedBannerView;
    View.OnClickListener closeListener;
    /**
     * Set by showContent on the first received ad; reset to false only when a new close button is
     * added.
     */
    private boolean contentShown = false;

    public GdtBannerAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    private RelativeLayout.LayoutParams buildLayoutParams(Activity context, int displayW) {
        // Height keeps a 6.4:1 aspect ratio, rounded: a 1080 px width gives 1080 / 6.4 = 168.75,
        // so 169 px.
        return new RelativeLayout.LayoutParams(displayW, Math.round(displayW / 6.4f));
    }

    private void createBannerView(Activity activity){
        // Created once; later shows reuse the same view and listener until destroy() nulls it.
        if (bannerView == null) {
            bannerView = new BannerView(activity, ADSize.BANNER, getSourceName(), placementId);

            bannerView.setRefresh(30); // 广告的刷新频率，单位为秒
            // 设置广告监听器
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onADReceiv() {
                    // With the 30 s refresh this can fire repeatedly; onLoaded's guard keeps
                    // callbacks to one load per show().
                    showContent();
                    onLoaded();
                }

                @Override
                public void onNoAD(AdError e) {
                    // The platform name, code and message are logged, but only the message is
                    // passed to callbacks.
                    getLogger().error("GDTBanner", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), e.getErrorCode(), e.getErrorMsg()));
                    notifyError(e.getErrorMsg());

                }
            });
        }
    }
    private void createUnifiedBannerView(Activity activity){
        // Also created once; destroy() and the close button's listener null it so the next show
        // builds a fresh one.
        if (unifiedBannerView == null) {
            unifiedBannerView = new UnifiedBannerView(activity, getSourceName(), placementId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    getLogger().error("GDTBanner", String.format(Locale.US, "%s code:%d, msg:%s", getPlatform(), error.getErrorCode(), error.getErrorMsg()));
                    notifyError(error.getErrorMsg());

                }

                @Override
                public void onADReceive() {
                    showContent();
                    onLoaded();
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADClicked() {
                    onClicked();
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpenOverlay() {
                }

                @Override
                public void onADCloseOverlay() {
                }
            });
        }
    }

    /**
     * Runs at most once per show(). The close button, added hidden in show(), becomes visible on
     * the first ad received after it.
     */
    private void showContent() {
        if (!contentShown) {
            contentShown = true;
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void destroy() {
        // Callbacks are cleared first, so any later SDK event notifies nobody.
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView.setADListener(null);
            // removeAllViews on the parent clears the whole container, not just the banner.
            if (bannerView.getParent() != null) {
                ((ViewGroup)bannerView.getParent()).removeAllViews();
            }
            bannerView = null;
        }
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            if (unifiedBannerView.getParent() != null) {
                ((ViewGroup)unifiedBannerView.getParent()).removeAllViews();
            }
            unifiedBannerView = null;
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
    }

    @Override
    public void show(ViewGroup container) {
        super.show(container);
        // findActivity can return null. BannerView creation uses this activity.
        Activity activity   = findActivity(container.getContext());
        String format = getFormat();
        // The container is emptied on every show, so anything else it held is removed before the
        // banner goes in.
        container.removeAllViews();

        // The constructor sets format "banner", which is non-null and does not start with "1.", so
        // by default the unified branch runs; only a null format or one like "1.x" selects
        // BannerView.
        if (format == null || format.startsWith("1.")) {
            createBannerView(activity);
            ViewUtils.removeFromParent(bannerView);
            container.addView(bannerView);
            if (isShown()) {
                bannerView.setShowClose(true);
            }
            bannerView.loadAD();
        } else {
            createUnifiedBannerView(activity);
            int displayW = container.getMeasuredWidth();
            // A width of 0 means the container has not been measured yet; the fallback is the
            // screen's shorter side, e.g. 1080 for a 1080 x 2340 display, in either orientation.
            if (displayW == 0) {
                Point point = new Point();
                Display display = ((WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                display.getSize(point);
                displayW = Math.min(point.y, point.x);

            }

            // Both views may still sit in an old container from an earlier show, and Android's
            // addView throws for a child that already has a parent.
            ViewUtils.removeFromParent(unifiedBannerView);
            ViewUtils.removeFromParent(closeButton);
            container.addView(unifiedBannerView, buildLayoutParams(activity, displayW));
            if (isShown()) {
                // The button is added only for a RelativeLayout, since it relies on
                // ALIGN_PARENT_RIGHT to sit at the container's top right.
                if (container instanceof RelativeLayout) {
                    closeButton = new ImageView(container.getContext());
                    closeButton.setImageResource(R.drawable.gdt_ic_banner_close);

                    closeButton.setBackgroundColor(Color.parseColor("#40333333"));
                    int closeSize = ViewUtils.dpToPx(container.getContext(), 16.0f);
                    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeButton.setLayoutParams(closeParams);
                    // The listener is created once and reused by later shows. It clears the
                    // container that holds the tapped button.
                    if (closeListener == null) {
                        closeListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ViewGroup) v.getParent()).removeAllViews();
                                // Destroying and nulling the unified view makes the next show()
                                // create a new one through createUnifiedBannerView.
                                if (unifiedBannerView != null) {
                                    unifiedBannerView.destroy();
                                    unifiedBannerView = null;
                                }
                            }
                        };
                    }
                    closeButton.setOnClickListener(closeListener);
                    // Hidden until showContent() runs on the next received ad.
                    closeButton.setVisibility(View.GONE);
                    contentShown = false;
                    container.addView(closeButton);
                }
            }
            unifiedBannerView.loadAD();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
