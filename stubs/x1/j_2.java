// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package x1;

import android.webkit.CookieManager;

// WebView helpers.
public class j_2 {
    // Returns the CookieManager, or null when WebView is not available.
    public CookieManager d() {
        try {
            return CookieManager.getInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
