/*
 * Runs one UI-thread action on MainActivity, chosen by the mode number given at construction. The
 * actions are: open the Play subscriptions page, build and load a banner ad, report an import or
 * PDF error, show or hide ads based on subscription state, or push player state into the WebView.
 * Modes 1 and 3 share three fields on the activity: adView, adsPending and adsInitStarted. Mode 1
 * sets them, and the subscribed branch of mode 3 destroys the view and clears both flags so that a
 * later non-subscribed pass can start ads again.
 */
package app.tts;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.DraviLix.MainActivity;
import com.google.android.gms.internal.ads.yf0;

import ads.AdLoadable;
import ads.AdRequest;
import ads.AdRequestBuilder;
import ads.AdSize;
import ads.AdView;

public final class ActivityTask implements Runnable {

    public void run() {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                activity.startActivity(intent);
                break;

            case 1:
                activity.adView = new AdView(activity);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float density = metrics.density;
                View container = activity.adContainer;
                int containerWidth = container != null ? container.getWidth() : 0;
                // A width of 0 means there is no container or it has not been laid out yet, so the
                // full screen width in pixels is used instead.
                int widthPx = containerWidth != 0 ? containerWidth : metrics.widthPixels;
                // Converts pixels to dp, for example 1080 px at density 3.0 gives 360.
                int adWidth = (int) (widthPx / density);
                Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                        .getResources();
                DisplayMetrics displayMetrics;
                int screenHeightDp;
                if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    // Screen height in dp, for example 2400 px at density 3.0 gives 800; -1 marks
                    // missing resources and leads to AdSize.INVALID below.
                    screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                } else {
                    screenHeightDp = -1;
                }
                AdSize adSize;
                if (screenHeightDp == -1) {
                    adSize = AdSize.INVALID;
                } else {
                    // Banner height in dp from the ad width, capped at 15% of the screen height (max 90), at least 50
                    int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
                    // Example: adWidth 360 on an 800 dp screen gives maxHeight min(90, 120) = 90
                    // and round(360/320*50) = 56, so the height is 56; on a 300 dp screen
                    // maxHeight is 45, but the floor of 50 wins.
                    int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                            : adWidth > 632 ? 81
                            : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                            : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight), 50);
                    adSize = new AdSize(adWidth, adHeight);
                }
                // The adaptive flag is set on whichever size was chosen, including INVALID.
                adSize.adaptive = true;
                activity.adView.setAdSize(adSize);
                activity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Without a container the view is not attached, but it still receives a listener
                // and a load request.
                if (container != null) {
                    activity.adContainer.removeAllViews();
                    activity.adContainer.addView(activity.adView);
                }
                AdRequestBuilder builder = new AdRequestBuilder(2);
                AdRequest adRequest = new AdRequest(builder);
                if (adRequest.requestInfo.isTestDevice(activity)) {
                    Log.d("AdMob ads", "This is a test device.");
                }

                activity.adView.setAdListener(new yf0(activity));
                // adsPending stops a second loadAd on the same view; adsInitStarted tells mode 3
                // that loadAds need not run again.
                if (!activity.adsPending) {
                    activity.adView.loadAd(adRequest);
                    activity.adsPending = true;
                }

                activity.adsInitStarted = true;
                break;

            case 2:
                activity.sendTextImportError("Unable to import the selected file.");
                break;

            case 3:
                BillingManager mgr = activity.billingManager;
                // A null billing manager counts as not subscribed, so ads stay visible.
                if (mgr != null && mgr.isSubscribed()) {
                    View adContainer = activity.adContainer;
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }

                    AdLoadable adView = activity.adView;
                    if (adView != null) {
                        adView.destroy();
                        activity.adView = null;
                    }

                    // Clearing both flags lets a later non-subscribed pass call loadAds and load a
                    // fresh view.
                    activity.adsInitStarted = false;
                    activity.adsPending = false;
                } else {
                    View adContainer = activity.adContainer;
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    if (!activity.adsInitStarted) {
                        activity.loadAds();
                    }
                }
                break;

            case 4:
                // The page evaluates android.isTTS() itself and passes the value to
                // updatePlayerState; the null callback discards any result.
                activity.webView.evaluateJavascript("updatePlayerState(android.isTTS());", null);
                break;

            case 5:
                activity.sendPdfError("Unable to extract text from the uploaded PDF. Please try another file.");
                break;

            case 6:
                activity.sendPdfError("Unable to extract text from the uploaded PDF. Please try another file.");
                WebView wv = activity.webView;
                if (wv != null) {
                    // Only this mode also hides the page's processing indicator after the PDF
                    // error.
                    wv.evaluateJavascript("hideProcessing();", null);
                }
                break;

            default:
                // Any mode outside 0 to 6, including negative values, ends here with the read
                // error.
                activity.sendTextImportError("Unable to read the selected file.");

        }

    }

    /**
     * Selects the branch in run; modes 0 to 6 have their own cases.
     */
    public final int mode;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
