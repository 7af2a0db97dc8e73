package app.tts;

import android.webkit.ValueCallback;

import com.DraviLix.MainActivity;

// Passes the page text returned by evaluateJavascript() to the page's receiveShareText().
public final class ShareTextCallback implements ValueCallback {
    public final MainActivity activity;

    public ShareTextCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String text = (String) result;
        // evaluateJavascript() returns the value JSON-encoded, as a quoted and escaped string or
        // null. It can therefore go into the call without extra quotes. It is run with
        // evaluateJavascript, as a javascript: URL would percent-decode the text.
        String jsCode = "receiveShareText(" + text + ");";
        activity.webView.evaluateJavascript(jsCode, null);
    }
}
