/*
 * Receives the asynchronous Play Billing results for BillingManager and writes them back into it.
 * Product details are stored in subscriptionDetails and a price list is posted to the UI thread. A
 * purchase query ends in saveSubscription. A status-changing in-app message triggers a fresh
 * purchase query. Each instance holds only the manager, and BillingManager creates a new one for
 * every query.
 */
package app.tts;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import app.task2.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Result listener for {@link BillingManager}'s in-app message, product-details and purchase
 * queries.
 */
public final class BillingResponseListener
        implements InAppMessageResponseListener, PurchasesResponseListener, ProductDetailsResponseListener {

    public final BillingManager manager;

    public BillingResponseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInAppMessageResponse(InAppMessageResult inAppMessageResult) {
        // The in-app message changed the subscription status, so the purchases are read again.
        if (inAppMessageResult.getResponseCode() ==
                InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
            manager.queryPurchases();
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        // On failure the method returns before anything else runs, so subscriptionDetails keeps
        // any earlier value and no offer list is posted.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "queryProductDetailsAsync failed: " + billingResult.getDebugMessage());
            return;
        }

        // The product list may be null; treat it as empty.
        List<ProductDetails> detailsList = queryProductDetailsResult.getProductDetailsList();
        if (detailsList == null) detailsList = new ArrayList<>();
        // subscriptionDetails is assigned only on a match, so if several details share the ID the
        // last one wins, and if none match the earlier value stays.
        for (ProductDetails productDetails : detailsList) {
            if ("no_ads_subscription".equals(productDetails.getProductId())) {
                manager.subscriptionDetails = productDetails;
            }
        }

        // Price of the last pricing phase of the first "monthly" base plan.
        List<ProductOffer> offers = new ArrayList<>();
        // The price is taken from the manager's stored details rather than this response, so
        // details from an earlier successful query are used when this one had no match.
        ProductDetails sub = manager.subscriptionDetails;
        if (sub != null && sub.getSubscriptionOfferDetails() != null) {
            for (ProductDetails.SubscriptionOfferDetails offerDetails : sub.getSubscriptionOfferDetails()) {
                if ("monthly".equals(offerDetails.getBasePlanId())) {
                    List<ProductDetails.PricingPhase> phases = offerDetails.getPricingPhases().getPricingPhaseList();
                    // For a plan with two phases, say a trial and then the regular price, index 1
                    // is read; an empty phase list gives an empty price string.
                    String price = phases.isEmpty() ? "" : phases.get(phases.size() - 1).getFormattedPrice();
                    // The list ends up with at most one entry, and it is empty when there are no
                    // details or no "monthly" base plan.
                    offers.add(new ProductOffer(price));
                    break;
                }
            }
        }

        // The list is posted even when it is empty.
        manager.activity.runOnUiThread(new BackgroundTask(
                3, manager, offers));
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // A failed query leaves the saved state untouched, so it never downgrades a stored
        // subscription to free.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager", "queryPurchasesAsync failed: " + billingResult.getDebugMessage());
            return;
        }

        // Stops at the first purchased no-ads subscription.
        boolean found = false;
        // These defaults are what gets saved when no purchased no-ads subscription is found, which
        // stores the user as inactive on the "free" tier.
        String tier = "free";
        String plan = "";
        for (Object obj : purchases) {
            com.android.billingclient.api.Purchase p = (com.android.billingclient.api.Purchase) obj;
            if (p.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) continue;
            for (String productId : p.getProducts()) {
                if ("no_ads_subscription".equals(productId)) {
                    found = true;
                    tier = "no_ads";
                    // The plan is fixed to "monthly" here, whereas onPurchasesUpdated reads it
                    // from pending_plan.
                    plan = "monthly";
                    if (!p.isAcknowledged()) manager.acknowledge(p);
                    break;
                }
            }
            // The inner break leaves only the product loop; this one also ends the purchase loop.
            if (found) break;
        }
        // This runs on every OK response, so each query rewrites the preferences and notifies the
        // host activity.
        manager.saveSubscription(tier, plan, found);
    }
}
