package app.tts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DraviLix.MainActivity;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.w0_2;

// WebView client with two modes. Mode 0 serves the main page: it logs page loads to analytics,
// keeps asset pages in the WebView and opens every other link in an external app. Any other mode
// reads the loaded page's text and hands it to ShareTextCallback.
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final int mode;

    public AppWebViewClient(MainActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Mode 0 logs each finished page. Any other mode extracts the page text for sharing.
        switch (mode) {
            case 0: {
                super.onPageFinished(webView, url);
                Log.d("WebView", "onPageFinished");
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                c1_2 analyticsImpl = activity.analytics.a;
                analyticsImpl.b(new w0_2(analyticsImpl, null, "webview_page_loaded", bundle, false));
                break;
            }
            default: {
                super.onPageFinished(webView, url);
                // Reads the page's visible text and passes it on for sharing.
                webView.evaluateJavascript("(function() { return document.body.innerText; })();", new ShareTextCallback(activity));
                break;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                // Only this prefix stays in the WebView. http, https and every other scheme go to
                // an external app.
                if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url); // Load your HTML files normally
                } else {
                    // Open all other links in an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link, e.g. a mail link without a mail app.
                        Log.w("WebView", "No app for " + url);
                    }
                }
                // Returning true means the WebView doesn't load the URL itself. Asset pages load
                // through the explicit loadUrl() above.
                return true;
            default:
                // Other modes keep the default WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
