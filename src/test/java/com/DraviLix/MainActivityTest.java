/*
 * Robolectric tests of MainActivity's page setup and its two JavaScript bridges. They cover
 * loading the asset page, registering the "android" and "billing" interfaces, routing links
 * through AppWebViewClient, logging analytics events, and passing shared text to the page. start()
 * builds the activity with a given intent and drains the main looper. lastEvent returns the most
 * recent logged event.
 */
package com.DraviLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.measurement.w0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import app.tts.AppWebViewClient;
import app.tts.JsInterface;
import app.tts.TtsBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the full setup lifecycle with the given intent, then drains the main looper so that
     * posted work has finished before any assertion.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the newest entry and throws IndexOutOfBoundsException if nothing has been logged.
     */
    private static w0_2 lastEvent(MainActivity activity) {
        List<w0_2> logged = activity.analytics.a.logged;
        return logged.get(logged.size() - 1);
    }

    @Test
    public void showsThePageWithBothBridgesAndLogsEachPageLoad() {
        // Keeps the controller so that the test can pause and resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        ShadowWebView page = shadowOf(activity.webView);
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("android") instanceof TtsBridge);
        assertTrue(page.getJavascriptInterface("billing") instanceof JsInterface);
        assertTrue(page.getWebViewClient() instanceof AppWebViewClient);
        // Back in the app, the page refreshes its player.
        controller.pause().resume();
        assertEquals("updatePlayerState(android.isTTS());", page.getLastEvaluatedJavascript());

        // What the WebView does when the page has loaded.
        page.getWebViewClient().onPageFinished(activity.webView, page.getLastLoadedUrl());
        w0_2 event = lastEvent(activity);
        assertEquals("webview_page_loaded", event.name);
        assertEquals("file:///android_asset/index.html", event.params.getString("web_url"));
    }

    @Test
    public void keepsAssetLinksInsideAndSendsOthersToAnotherApp() {
        MainActivity activity = start(new Intent());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // Asset links return true and are loaded in the same WebView, and no other activity is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/help.html"));
        assertEquals("file:///android_asset/help.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Other links also return true, but they go out as an ACTION_VIEW intent while the WebView
        // keeps its current page.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://example.com/page"), outside.getData());
        assertEquals("file:///android_asset/help.html", shadowOf(activity.webView).getLastLoadedUrl());

        // A mail link on a device with no mail app.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:someone@example.com"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bridgeAnswersThePage() {
        MainActivity activity = start(new Intent());
        TtsBridge bridge = (TtsBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        assertEquals(35, bridge.apiLevel());
        assertEquals("com.DraviLix", bridge.getPackageName());
        // strings() looks up a string resource by its name.
        assertEquals("DraviLix", bridge.strings("app_name"));
        assertEquals("play now", bridge.strings("play_now"));
        assertFalse(bridge.isNightMode());
        assertFalse(bridge.isTTS());

        bridge.toast("Hello");
        assertEquals("Hello", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // navigateTo loads the relative name from the asset folder.
        bridge.navigateTo("about.html");
        assertEquals("file:///android_asset/about.html", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void pageSpeakAndPauseEventsAreLogged() {
        MainActivity activity = start(new Intent());
        TtsBridge bridge = (TtsBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        bridge.logFirebaseSpeak();
        assertEquals("tts_speak", lastEvent(activity).name);
        bridge.logFirebasePause();
        assertEquals("tts_pause", lastEvent(activity).name);
    }

    @Test
    public void sharedLinkIsReadAndItsTextReachesThePage() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.com/article");
        MainActivity activity = start(share);
        // A shared text that is a URL is loaded in a separate shareWebView, not in the main page.
        ShadowWebView reader = shadowOf(activity.shareWebView);
        assertEquals("https://example.com/article", reader.getLastLoadedUrl());

        reader.getWebViewClient().onPageFinished(activity.shareWebView, reader.getLastLoadedUrl());
        // Once that page has loaded, its body text is read with a script.
        assertEquals("(function() { return document.body.innerText; })();", reader.getLastEvaluatedJavascript());
        // The WebView answers with the page text as a JSON string.
        reader.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Prices rose 5%25 a year\"");
        // The JSON string is passed on unchanged, quotes included, so "%25" is not URL-decoded.
        assertEquals("receiveShareText(\"Prices rose 5%25 a year\");", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void sharedPlainTextGoesToThePageAsItIs() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Read \"this\" aloud");
        // Only create() runs here, so plain shared text is handed to the page during onCreate, and
        // no shareWebView is made.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).create().get();
        assertEquals(null, activity.shareWebView);
        // The text's own quotes are escaped to fit inside the JavaScript string literal.
        assertEquals("receiveShareText(\"Read \\\"this\\\" aloud\");", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
