/*
 * Settings screen with feedback, a store search, app sharing, the user agreement and privacy
 * policy pages, and a consent review entry. onCreate sets up the ad areas by channel, hides the
 * rules view, wires the consent entry and then starts the consent check; the entry needs that
 * check's result before it can open the form. Banner and floating ad holders are kept in fields.
 * The banner pauses and resumes with the activity, and both holders are destroyed in onDestroy.
 * When the base class reports ready, SplashActivity starts with the resume action.
 */
package com.lordavia.logomaker.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavia.ad.AdsManager;
import com.lordavia.ad.InterstitialHolder;
import com.lordavia.ad.InterstitialViewFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.market.MarketLauncher;
import com.lordavia.core.utils.ShareUtils;
import com.lordavia.logomaker.R;
import com.lordavia.userdatacollection.core.ConsentManager;
import com.lordavia.userdatacollection.core.consent.ConsentInfo;
import com.lordavia.userdatacollection.core.consent.ConsentListener;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

public class SettingActivity extends BaseActivity {

    /**
     * Banner holder from loadBannerAd; it is null when the strategy is missing or hidden.
     */
    private InterstitialHolder adController;
    /**
     * Floating ad holder, created only on the two store channels tested in onCreate.
     */
    private InterstitialHolder floatAdController;
    private TextView consentTextView;
    private View ruleView;
    private ConsentInfo consentInfo;

    /**
     * Runs the consent check when the page opens. The reported ConsentInfo is kept for the consent
     * review entry, which opens the form with it.
     */
    private void requestConsent() {
        // onFinished is ignored; only the reported ConsentInfo is used here.
        ConsentManager.getInstance().checkConsent(this, new ConsentListener() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onResult(ConsentInfo info) {
                consentInfo = info;
            }
        });
    }

    /**
     * 加载BANNER广告
     */
    private void loadBannerAd() {
        // The container that gets the banner depends on whether one particular provider key is
        // registered. The "setting_page" strategy then decides whether that container is shown or
        // hidden.
        ViewGroup container = findViewById(AdsManager.getInstance().isProviderRegistered("gdt") ? R.id.ad_banner_container : R.id.banner_container);
        AdStrategy adStrategy = AdsManager.getInstance().getStrategy("setting_page");
        if (adStrategy != null && adStrategy.isShow()) {
            container.setVisibility(View.VISIBLE);
            adController = InterstitialViewFactory.create(adStrategy);
            adController.show(container);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rule to the floating ad under "float_button". The holder is kept so that
     * onDestroy can release it.
     */
    private void loadFloatButtonAd() {
        AdStrategy adStrategy = AdsManager.getInstance().getStrategy("float_button");
        if (adStrategy != null && adStrategy.isShow()) {
            floatAdController = InterstitialViewFactory.create(adStrategy);
            floatAdController.show(findViewById(R.id.float_ad_container));
        }
    }

    @Override
    protected void onBaseReady() {
        super.onBaseReady();
        openSplashResume();
    }

    /**
     * Dispatches taps by view id; ids not listed are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_feedback:
                // Feedback carries a fixed build number and version name, not values read at
                // runtime.
                MarketLauncher.getInstance().sendFeedback(this, "support@app.example", getString(R.string.feedback), getString(R.string.app_name), Integer.toString(28), "1.1.17");
                break;
            case R.id.view_fav:
                // Opens a store search for the given publisher name through MarketLauncher.
                MarketLauncher.getInstance().openChannelSearch(this, "ExampleStudio");
                break;
            case R.id.view_share:
                ShareUtils.shareApp(this);
                break;
            // The braces scope title and url to each case, so the next case can reuse the names.
            case R.id.view_user_agreement: {
                String title = getString(R.string.user_agreement);
                String url = "https://www.app.example/useragreement/";
                WebViewActivity.start(this, url, title);
            }
                break;
            case R.id.view_privacy_policy: {
                String title = getString(R.string.privacy_policy);
                String url = "https://www.app.example/privacypolicy/";
                WebViewActivity.start(this, url, title);
            }
                break;
        }
    }

    /**
     * The action string switches SplashActivity into resume mode: it uses the "splash2" strategy
     * and finishes without starting MainActivity.
     */
    public void openSplashResume() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        LinearLayout adContainer = findViewById(R.id.ad_container);
        boolean isGoogle = MarketLauncher.getInstance().isGoogleChannel();
        boolean isFree = MarketLauncher.getInstance().isFree();

        // The outer ad area is visible whenever isGoogle is true; isFree does not change the
        // outcome.
        if (isGoogle && isFree || isGoogle)
            adContainer.setVisibility(View.VISIBLE);
        else
            adContainer.setVisibility(View.GONE);

        // The banner loads whatever the outer area's visibility; loadBannerAd sets its own
        // container's visibility.
        loadBannerAd();

        // The floating ad loads only on the two store channels checked here.
        if (MarketLauncher.getInstance().isHuawei() || MarketLauncher.getInstance().isXiaomi())
            loadFloatButtonAd();
        ruleView = findViewById(R.id.rules_view);
        consentTextView = findViewById(R.id.review_consent);
        // The rules view starts hidden, and nothing in this class shows it again.
        ruleView.setVisibility(View.GONE);
        consentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent form opens only once consentInfo holds a ConsentInfo; until then
                // taps do nothing.
                if(consentInfo!=null)
                    ConsentManager.getInstance().showConsentForm(SettingActivity.this, consentInfo,new ConsentListener() {
                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onResult(ConsentInfo consentInfo) {
                        }
                    });
            }
        });
        // Runs last, after the click listener is set, so a tap before the result arrives hits the
        // null check.
        requestConsent();
    }

    @Override
    public void onDestroy() {
        // Destroys both holders. Only the banner is paused and resumed below.
        if (adController != null) {
            adController.destroy();
        }
        if (floatAdController != null) {
            floatAdController.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
    }

    /**
     * Resumes the banner when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resume();
        }
    }

}
