// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package app.task;

import android.content.Context;
import android.webkit.WebView;

// The target of an ad signal request: the context and the WebView it is for.
public class a_2 {
    public Context a;
    public WebView b;
}
