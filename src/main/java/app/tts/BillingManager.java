package app.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.DraviLix.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.callbacks.MultiCallback;

import java.util.ArrayList;

/**
 * Play Billing for the no-ads subscription: queries the product and the user's purchases,
 * acknowledges purchases and stores the resulting subscription state.
 */
public final class BillingManager implements PurchasesUpdatedListener {

    public final MainActivity activity;
    /**
     * Kept apart from activity. Prefs and UI posting use activity, while notifications go to
     * hostActivity. Callers may pass the same instance for both.
     */
    public final MainActivity hostActivity;
    public final boolean debugMode;

    public BillingClient billingClient;
    public ProductDetails subscriptionDetails; // the "no_ads_subscription" product
    public boolean pending = false;

    public BillingManager(MainActivity activity, MainActivity host, boolean debugMode) {
        this.activity = activity;
        this.hostActivity = host;
        this.debugMode = debugMode;
    }

    public final SharedPreferences getPrefs() {
        // One private file holds all subscription keys: is_subscribed, active_tier, active_plan,
        // pending_plan and debug_tier.
        return activity.getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE);
    }

    public final boolean isSubscribed() {
        // In debug mode a stored debug tier overrides the saved subscription state.
        if (debugMode) {
            String dbgTier = getPrefs().getString("debug_tier", null);
            // Any other non-null debug tier, such as "free", reports not subscribed even when a
            // subscription is saved.
            if (dbgTier != null) return "no_ads".equals(dbgTier);
        }
        return getPrefs().getBoolean("is_subscribed", false);
    }

    /** Stores the subscription state and notifies the host activity on the UI thread. */
    public final void saveSubscription(String tier, String plan, boolean active) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // isSubscribed() sees the new state before the UI task runs.
        getPrefs().edit()
                .putBoolean("is_subscribed", active)
                .putString("active_tier", tier)
                .putString("active_plan", plan)
                .apply();
        activity.runOnUiThread(new TierUpdateTask(this, active, tier, plan, 0));
    }

    /**
     * Queries the details of the no-ads subscription once the billing client is ready.
     */
    public final void queryProductDetails() {
        // Without a ready client the query is dropped, not queued, and has to be called again once
        // the client is ready.
        if (billingClient == null || !billingClient.isReady()) return;
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("no_ads_subscription")
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(params, new BillingResponseListener(this));
    }

    /**
     * Reads the user's subscription purchases from Play again; skipped while a debug tier is set
     * in debug mode.
     */
    public final void queryPurchases() {
        // Skipping here keeps Play results from overwriting is_subscribed while a debug tier is
        // set.
        if (debugMode && getPrefs().getString("debug_tier", null) != null) return;
        if (billingClient == null || !billingClient.isReady()) return;
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new BillingResponseListener(this));
    }

    /**
     * Handles the result of a purchase flow.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult result, java.util.List<com.android.billingclient.api.Purchase> purchases) {
        // An OK result with a null list also ends in the last branch and is logged as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // The break only leaves the product loop, so every purchased purchase of this product
            // is acknowledged and saved.
            for (com.android.billingclient.api.Purchase p : purchases) {
                if (p.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) continue;
                for (String productId : p.getProducts()) {
                    if ("no_ads_subscription".equals(productId)) {
                        // Plan stored before the purchase flow, "monthly" by default.
                        String plan = getPrefs().getString("pending_plan", "monthly");
                        // Acknowledged before the state is saved. Play refunds subscription
                        // purchases that are never acknowledged.
                        acknowledge(p);
                        saveSubscription("no_ads", plan, true);
                        break;
                    }
                }
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Not an error — just no purchase was made this time.
            Log.d("BillingManager", "Purchase cancelled by user");
        } else {
            Log.w("BillingManager", "Purchase failed: " + result.getDebugMessage());
        }
    }

    public final void acknowledge(com.android.billingclient.api.Purchase p) {
        if (p.isAcknowledged()) return;
        com.android.billingclient.api.AcknowledgePurchaseParams params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(p.getPurchaseToken())
                .build();
        // billingClient must already be set. This method does not check it for null or readiness.
        billingClient.acknowledgePurchase(params, new MultiCallback(11));
    }
}
