/*
 * Runs on the UI thread with text that is already a JSON literal, which is placed into the
 * JavaScript call verbatim.
 */
package app.tts;

import android.webkit.WebView;

import com.DraviLix.MainActivity;

// Sends extracted PDF text to the page, reports truncation and hides the progress indicator.
public final class PdfResultPoster implements Runnable {
    public final MainActivity activity;
    public final String json;
    public final boolean truncated;

    public PdfResultPoster(MainActivity activity, String json, boolean truncated) {
        this.activity = activity;
        this.json = json;
        this.truncated = truncated;
    }

    @Override
    public final void run() {
        WebView webView = activity.webView;
        // Without a WebView nothing is sent, including hideProcessing, so the indicator stays
        // shown.
        if (webView != null) {
            // The order is fixed: text first, then the truncation notice, then hiding the
            // indicator.
            webView.evaluateJavascript("receivePdfText(" + json + ");", null);
            if (truncated) {
                webView.evaluateJavascript("receivePdfError('Document too long — truncated to fit.');", null);
            }
            webView.evaluateJavascript("hideProcessing();", null);
        }
    }
}
