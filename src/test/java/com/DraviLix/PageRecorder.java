package com.DraviLix;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: stands in for the main screen's page and keeps every script Java runs on it. */
public class PageRecorder extends WebView {
    public final List<String> scripts = new ArrayList<>();

    private PageRecorder(Context context) {
        super(context);
    }

    /** Puts a recorder, attached to the window so that posts to it run, in place of the page. */
    public static PageRecorder attach(MainActivity activity) {
        PageRecorder page = new PageRecorder(activity);
        activity.addContentView(page, new ViewGroup.LayoutParams(1, 1));
        activity.webView = page;
        activity.ttsWebView = page;
        return page;
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
    }

    @Override
    public void loadUrl(String url) {
        scripts.add(url);
    }
}
