/*
 * Hosts the app's page in a WebView and connects it to native work. onCreate builds and connects
 * the billing client, registers the two JavaScript bridges, loads index.html and starts the ad
 * SDK; it then reads a text share from the launching intent. Picked files come back through
 * onActivityResult and are read on the single-thread fileExecutor. The static helpers turn
 * Markdown and over-long lines into plain text, and the send methods post results and errors to
 * the page as scripts. startTts starts the speech service on every call but binds only once;
 * onDestroy unbinds, ends the billing connection and stops the executor.
 */
package com.DraviLix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.InAppMessageParams;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.AdView;
import ads.MobileAds;
import app.task2.BackgroundTask;
import app.tts.ActivityTask;
import app.tts.AdMobInitHelper;
import app.tts.AppWebViewClient;
import app.tts.BillingManager;
import app.tts.BillingResponseListener;
import app.tts.FileTextLoader;
import app.tts.JsInterface;
import app.tts.ShareTextCallback;
import app.tts.TtsBridge;
import app.tts.TtsServiceConnection;
import tasks.Callback;
import tts.TTSService;

/**
 * The main screen: the page from the app's assets, its two JavaScript bridges, the speech
 * service, file import, the subscription and the banner.
 */
public class MainActivity extends Activity {

    /**
     * Longer lines of imported text are broken at spaces.
     */
    private static final int MAX_LINE_LENGTH = 1000;

    /**
     * The page's WebView; the send methods check it for null before posting scripts.
     */
    public WebView webView;
    /**
     * The WebView that the speech service reports its state to.
     */
    public WebView ttsWebView;
    /**
     * Loads a shared link to read its text.
     */
    public WebView shareWebView;
    public ViewGroup adContainer;
    public AdView adView;
    public boolean adsPending = false;
    public boolean adsInitStarted = false;
    public BillingManager billingManager;
    public FirebaseAnalytics analytics;
    public TTSService tts;
    /**
     * Cleared in onDestroy together with the unbind.
     */
    public boolean ttsBound = false;
    public boolean ttsRunning = false;
    /**
     * Null until the first startTts and again after onDestroy; startTts binds only while it is
     * null.
     */
    public TtsServiceConnection ttsConnection;
    /**
     * Reads picked files off the UI thread.
     */
    public final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        adContainer = findViewById(R.id.adContainer);
        ttsWebView = webView;
        analytics = FirebaseAnalytics.getInstance(this);

        // Read from the application flags and handed to both the billing manager and the billing
        // bridge.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        billingManager = new BillingManager(this, this, debuggable);
        // The manager is built first because it is the purchases listener set on the client.
        billingManager.billingClient = BillingClient.newBuilder(this).setListener(billingManager)
                .enablePendingPurchases().build();
        // Callback kind 19 queries the offers and purchases after a successful setup and schedules
        // one reconnect three seconds after a disconnect.
        billingManager.billingClient.startConnection(new Callback(19, billingManager));
        billingManager.billingClient.showInAppMessages(this, InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                .build(), new BillingResponseListener(billingManager));

        // These settings must be in place before the page loads, since its scripts call the
        // bridges as soon as they run.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Scripts posted by this class, such as updatePlayerState(android.isTTS()), rely on this
        // bridge keeping the name android.
        webView.addJavascriptInterface(new TtsBridge(this), "android");
        webView.addJavascriptInterface(new JsInterface(this, debuggable), "billing");
        // Kind 0 serves the app's own page; the WebView for shared links uses kind 1.
        webView.setWebViewClient(new AppWebViewClient(this, 0));
        webView.loadUrl("file:///android_asset/index.html");

        MobileAds.initialize(this, () -> new AdMobInitHelper(this).onAdSdkReady());

        receiveSharedText(getIntent());
    }

    /**
     * Text shared from another app: a link is loaded to read its page's text, other text goes to
     * the page as it is.
     */
    private void receiveSharedText(Intent intent) {
        // Only ACTION_SEND intents with an EXTRA_TEXT string are handled; anything else is
        // ignored.
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) return;
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text == null) return;
        text = text.trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            shareWebView = new WebView(this);
            shareWebView.getSettings().setJavaScriptEnabled(true);
            shareWebView.setWebViewClient(new AppWebViewClient(this, 1));
            shareWebView.loadUrl(text);
        } else {
            // Quoting makes the text a JSON string literal, e.g. a"b becomes "a\"b", the same form
            // evaluateJavascript hands to a ValueCallback.
            new ShareTextCallback(this).onReceiveValue(JSONObject.quote(text));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives no Uri and does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // 1001 is the PDF picker; 1002 is the document picker, which also offers plain text and
        // Markdown.
        if (requestCode == 1001) {
            // BackgroundTask kind 5 is the PDF path, the one that sends receivePdfText to the
            // page.
            fileExecutor.execute(new BackgroundTask(5, this, uri));
        } else if (requestCode == 1002) {
            String mimeType = getContentResolver().getType(uri);
            String displayName = displayNameOf(uri);
            // Either signal is enough: a file named Report.PDF whose type the resolver does not
            // give still takes the PDF path.
            boolean isPdf = "application/pdf".equals(mimeType)
                    || (displayName != null && displayName.toLowerCase().endsWith(".pdf"));
            // The single-thread executor runs reads one at a time, in the order the picks arrived.
            fileExecutor.execute(isPdf ? new BackgroundTask(5, this, uri)
                    : new FileTextLoader(this, uri, displayName, mimeType));
        }
    }

    private String displayNameOf(Uri uri) {
        // Uses the provider's display name; when the cursor is null or empty, or the query throws,
        // it falls back to the last path segment, e.g. notes.md for a file Uri.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        return uri.getLastPathSegment();
    }

    /**
     * The file's content as UTF-8 text, or null when the resolver gives no stream.
     */
    public String readUriAsText(Uri uri) throws IOException {
        // The whole stream is held in memory. Bytes that are not valid UTF-8 become replacement
        // characters instead of failing, and an IOException while reading still closes the stream
        // through the finally block.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Markdown to plain text: the marks go, the words stay.
     */
    public static String stripMarkdown(String markdown) {
        return markdown
                .replaceAll("(?m)^[ \\t]*(```|~~~).*$\\n?", "")
                .replaceAll("(?m)^[ \\t]*([-*_])([ \\t]*\\1){2,}[ \\t]*$", "")
                .replaceAll("!\\[([^\\]]*)\\]\\([^)]*\\)", "$1")
                .replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1")
                .replaceAll("(?m)^[ \\t]{0,3}#{1,6}[ \\t]+", "")
                .replaceAll("(?m)^[ \\t]*>[ \\t]?", "")
                .replaceAll("(?m)^[ \\t]*(?:[-*+]|\\d+[.)])[ \\t]+", "")
                .replaceAll("(\\*\\*|__)(.+?)\\1", "$2")
                .replaceAll("(?<![\\w*])\\*(?!\\s)(.+?)(?<!\\s)\\*", "$1")
                .replaceAll("(?<!\\w)_(?!\\s)(.+?)(?<!\\s)_(?!\\w)", "$1")
                .replaceAll("~~(.+?)~~", "$1")
                .replaceAll("`([^`]*)`", "$1");
    }

    /**
     * Breaks lines longer than the page takes at the last space before the limit.
     */
    public static String wrapLongLines(String text) {
        StringBuilder out = new StringBuilder(text.length());
        // The limit of -1 keeps trailing empty strings, so trailing newlines survive the split and
        // rejoin.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            while (line.length() > MAX_LINE_LENGTH) {
                // Searches at or before index 1000, so a piece has at most 1000 characters and the
                // space itself is dropped. For 300 copies of "word" (1499 characters), the space
                // at 999 gives 200 words, then 100 words.
                int cut = line.lastIndexOf(' ', MAX_LINE_LENGTH);
                // With no usable space at or before the limit, the first space after it is used
                // instead, so that piece runs longer than 1000.
                if (cut <= 0) cut = line.indexOf(' ', MAX_LINE_LENGTH);
                // A line with no space to break at stays whole.
                if (cut <= 0) break;
                out.append(line, 0, cut).append('\n');
                line = line.substring(cut + 1);
            }
            out.append(line);
            // A newline goes back only between the original lines, so the output has as many
            // original line breaks as the input.
            if (i < lines.length - 1) out.append('\n');
        }
        return out.toString();
    }

    public void sendPdfError(String message) {
        // Unlike sendTextImportError, this posts no hideProcessing().
        if (webView != null) webView.evaluateJavascript("receivePdfError(" + JSONObject.quote(message) + ");", null);
    }

    public void sendTextImportError(String message) {
        if (webView != null) {
            webView.evaluateJavascript("receiveTextImportError(" + JSONObject.quote(message) + ");", null);
            webView.evaluateJavascript("hideProcessing();", null);
        }
    }

    /**
     * Starts the speech service with the text and binds to it once.
     */
    public void startTts(String text) {
        // The text travels in the intent's "text" extra, so each call hands the service new text
        // even after the bind is done.
        Intent intent = new Intent(this, TTSService.class).putExtra("text", text);
        startForegroundService(intent);
        if (ttsConnection == null) {
            ttsConnection = new TtsServiceConnection(this);
            bindService(intent, ttsConnection, BIND_AUTO_CREATE);
        }
    }

    public void loadAds() {
        // Its callers load only while adsInitStarted is clear, which ActivityTask 1 sets at once.
        runOnUiThread(new ActivityTask(this, 1));
    }

    public void notifySubscriptionChanged(String tier, String plan) {
        if (webView != null) {
            // The typeof guard keeps a page without onSubscriptionChanged from raising a script
            // error.
            webView.evaluateJavascript("if(typeof onSubscriptionChanged==='function') onSubscriptionChanged("
                    + JSONObject.quote(tier) + ", " + JSONObject.quote(plan) + ");", null);
        }
        runOnUiThread(new ActivityTask(this, 3));
    }

    public void logFirebaseSpeak() {
        logEvent("tts_speak");
    }

    public void logFirebasePause() {
        logEvent("tts_pause");
    }

    private void logEvent(String name) {
        analytics.a.b(new w0_2(analytics.a, null, name, new Bundle(), false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Speech may have ended or been stopped from the notification while the app was away.
        runOnUiThread(new ActivityTask(this, 4));
    }

    @Override
    protected void onDestroy() {
        // The connection is unbound only if startTts bound one.
        if (ttsConnection != null) {
            unbindService(ttsConnection);
            ttsConnection = null;
            ttsBound = false;
        }
        if (billingManager.billingClient != null) billingManager.billingClient.endConnection();
        // shutdown lets reads already queued finish but accepts no new ones.
        fileExecutor.shutdown();
        super.onDestroy();
    }
}
