/*
 * Robolectric tests of the settings screen, each reaching it as a user does. openSettings builds
 * the home screen, clicks its settings button and builds SettingActivity from the intent that
 * click started. Most tests then click one row through click and check the action, data and extras
 * of the intent it started, or the page, dialog or ad view it leads to. The consent test reads the
 * stored answer back through the consent library's ConsentManager, and the banner test advances
 * the main looper with SplashActivityTest.idle.
 */
package com.lordavia.logomaker.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lordavia.logomaker.R;
import com.lordavia.userdatacollection.core.ConsentManager;
import com.lordavia.userdatacollection.core.consent.ConsentInfo;
import com.lordavia.userdatacollection.core.consent.ConsentListener;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lordavia.logomaker.activitys.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens Settings with the home screen's button, as a user would. */
    private SettingActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_settings).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the next intent the settings screen started, or null if the click started none;
     * backClosesSettings ignores it and checks that the screen is finishing instead.
     */
    private Intent click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void backClosesSettings() {
        SettingActivity settings = openSettings();
        click(settings, R.id.iv_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackOpensAMailChooser() {
        SettingActivity settings = openSettings();
        Intent chooser = click(settings, R.id.view_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser titled with the feedback string, so the real
        // mail intent is read from the chooser's EXTRA_INTENT.
        assertEquals(settings.getString(R.string.feedback), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback: Logo Maker", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only a containment check on the body's version line, so the rest of the text can change
        // without breaking the test.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version Name: 1.1.17"));
    }

    @Test
    public void rateAndMoreAppsSearchesTheChannelsStore() {
        // qq channel, Tencent's store app not installed: a search of the developer in any store.
        Intent view = click(openSettings(), R.id.view_fav);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", view.getDataString());
    }

    @Test
    public void shareOffersTheAppWithItsStoreLink() {
        SettingActivity settings = openSettings();
        // Share also starts a chooser; the send intent is unwrapped from its EXTRA_INTENT.
        Intent send = click(settings, R.id.view_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The package name is appended at run time, so the expected text follows whatever package
        // the test build uses.
        assertEquals("Logo Maker http://sj.qq.com/myapp/detail.htm?apkName=" + settings.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userAgreementAndPrivacyPolicyOpenTheirPages() {
        SettingActivity settings = openSettings();
        int[] rows = {R.id.view_user_agreement, R.id.view_privacy_policy};
        String[] urls = {"https://www.app.example/useragreement/", "https://www.app.example/privacypolicy/"};
        int[] titles = {R.string.user_agreement, R.string.privacy_policy};
        // The three arrays are indexed together: row i must open urls[i] under the title
        // titles[i].
        for (int i = 0; i < rows.length; i++) {
            Intent page = click(settings, rows[i]);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(settings.getString(titles[i]), web.getTitle());
            // The page's views are reached by position: the content root's first child holds the
            // title TextView at index 0 and the WebView at index 1.
            ViewGroup screen = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(settings.getString(titles[i]), ((TextView) screen.getChildAt(0)).getText().toString());
            WebView webView = (WebView) screen.getChildAt(1);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void consentReviewOpensTheFormAndKeepsTheAnswer() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.review_consent).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The negative button answers the form with non-personalized consent, which is read back
        // below.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) runs what the click posted to the main looper without advancing the clock.
        idle(0);

        // A one-element array lets the anonymous listener pass its result out, since a captured
        // local must be effectively final.
        final ConsentInfo[] reported = new ConsentInfo[1];
        // A fresh settings screen is used as the context, so the answer must come from stored
        // consent rather than from the first screen.
        ConsentManager.getInstance().checkConsent(openSettings(), new ConsentListener() {
            public void onFinished() {
            }

            public void onResult(ConsentInfo consentInfo) {
                reported[0] = consentInfo;
            }
        });
        // There is no idle between checkConsent and this line, so the test relies on onResult
        // being called before checkConsent returns; otherwise reported[0] would still be null.
        assertEquals(ConsentInfo.STATUS_NON_PERSONALIZED, reported[0].getStatus());
    }

    @Test
    public void settingsBannerGoesIntoTheGdtContainer() {
        SettingActivity settings = openSettings();
        // One second of looper time lets the banner load before its container is checked.
        idle(1000);
        ViewGroup banner = settings.findViewById(R.id.ad_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildCount() > 0);
        // The other banner container stays empty, so the ad lands in exactly one of the two.
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.banner_container)).getChildCount());
        // Not a Google channel: the Google ad area is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.ad_container).getVisibility());
    }
}
