package app.results;

import android.webkit.WebView;

import com.DraviLix.MainActivity;

// Sends an imported text file and its name to the page and hides the progress indicator.
public final class FileTextPoster implements Runnable {
    public final MainActivity activity;
    public final String encodedText;
    public final String quotedName;

    public FileTextPoster(MainActivity activity, String encodedText, String quotedName) {
        this.activity = activity;
        this.encodedText = encodedText;
        this.quotedName = quotedName;
    }

    @Override
    public final void run() {
        WebView webView = activity.webView;
        if (webView != null) {
            // Both values are already JavaScript string literals.
            webView.evaluateJavascript("receiveTextFile(" + encodedText + ", " + quotedName + ");", null);
            webView.evaluateJavascript("hideProcessing();", null);
        }
    }
}
