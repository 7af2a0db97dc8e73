package shared.core.utils;

import android.app.Activity;
import android.content.Context;

// Prepares the app on launch and tells whether it has been prepared.
public final class AppUtils {
    private static final String PREFS = "app_utils";

    private AppUtils() {
    }

    public static void setup(Activity activity) {
        // The cache folder holds the text waiting to be spoken.
        activity.getCacheDir().mkdirs();
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("ready", true).commit();
    }

    public static boolean isReady(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ready", false);
    }
}
