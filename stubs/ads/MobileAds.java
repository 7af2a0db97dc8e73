// Stand-in for the ads SDK's entry point; initializing loads nothing.
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    /** Test only: how many times initialize was called. */
    public static int initializeCount;

    private MobileAds() {
    }

    /** Posts the listener's call to the main Looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializeCount++;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
}
