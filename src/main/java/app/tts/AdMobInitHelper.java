package app.tts;

import android.util.Log;

import com.DraviLix.MainActivity;

/**
 * Runs when the AdMob SDK has finished initializing.
 */
public final class AdMobInitHelper {
    public final MainActivity activity;

    public AdMobInitHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads ads unless the user is subscribed or ad loading has already started.
     */
    public final void onAdSdkReady() {
        Log.d("AdMob ads", "AdMob SDK Initialized");
        BillingManager billingManager = activity.billingManager;
        // Ads load when there is no billing manager yet or the user isn't subscribed, and only if
        // loading hasn't already started.
        if ((billingManager == null || !billingManager.isSubscribed()) && !activity.adsInitStarted) {
            activity.loadAds();
        }
    }
}
