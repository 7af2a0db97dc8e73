/*
 * Base for JavaScript bridges that report device facts to the WebView. apiLevel and the two locale
 * methods read global state. The other methods use currentContext, which must be set first. The
 * strings method also requires that context to be an Activity.
 */
package app.tts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.util.Locale;

public abstract class WebBridge {
    public Context currentContext;

    @JavascriptInterface
    public int apiLevel() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public String getDeviceLanguage() {
        Locale locale = Locale.getDefault();
        // Language code only, such as "en"; getDeviceLocale returns the full tag, such as "en-US".
        return locale.getLanguage();
    }

    @JavascriptInterface
    public String getDeviceLocale() {
        Locale locale = Locale.getDefault();
        return locale.toLanguageTag();
    }

    @JavascriptInterface
    public String getPackageName() {
        return currentContext.getPackageName();
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @JavascriptInterface
    public boolean isNightMode() {
        Context context = currentContext;
        if (context != null) {
            // Day or undefined night mode gives false.
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                return true;
            }
        }

        return false;
    }

    @JavascriptInterface
    public String strings(String name) {
        Context context = currentContext;
        // The cast runs outside the try, so a non-Activity context throws instead of reaching the
        // fallback.
        Activity activity = (Activity) context;

        try {
            String packageName = context.getPackageName();
            int identifier = activity.getResources().getIdentifier(name, "string", packageName);
            // Resource ID 0 means no string resource has that name, so the name is returned with
            // underscores turned to spaces, for example "play_button" becomes "play button".
            return identifier != 0 ? activity.getResources().getString(identifier) : name.replaceAll("_", " ");
        } catch (Exception e) {
            e.printStackTrace();
            return name.replaceAll("_", " ");
        }
    }
}
