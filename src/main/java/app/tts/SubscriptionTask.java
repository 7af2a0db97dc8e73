/*
 * Starts the subscription purchase flow in two stages on the UI thread. A mode 0 task holds the
 * JsInterface and re-posts itself as a mode 1 task that holds the activity. The second stage
 * checks the billing client, accepts only the no_ads_subscription product, and picks the monthly
 * base-plan offer from the cached product details. It then builds BillingFlowParams, records
 * pending_plan, and hands the params to a BackgroundTask with mode 4. Every failed check logs a
 * warning under the BillingManager tag and stops.
 */
package app.tts;

import android.app.Activity;
import android.util.Log;

import com.DraviLix.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import app.task2.BackgroundTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionTask implements Runnable {

    public void run() {
        switch (this.mode) {

            case 0:
                // In mode 0 the target is the JsInterface; its activity becomes the target of the
                // next stage.
                Activity activity = ((JsInterface) this.target).activity;
                activity.runOnUiThread(new SubscriptionTask(this.offerIndex, 1, activity, this.productId));
                break;

            default:
                // Every nonzero mode treats the target as MainActivity.
                BillingManager mgr = ((MainActivity) this.target).billingManager;
                if (mgr == null) {
                    return;
                }
                BillingClient client = mgr.billingClient;
                if (client != null && client.isReady()) {
                    String prodId = this.productId;
                    // Only this product ID is handled; any other ID stops here, even if details
                    // for it exist.
                    if (!"no_ads_subscription".equals(prodId)) {
                        Log.w("BillingManager", "Product details not loaded for: " + prodId);
                        return;
                    }

                    // Details cached on the manager; null means they have not been loaded yet.
                    ProductDetails details = mgr.subscriptionDetails;
                    String currentPlan;
                    if (details == null) {
                        Log.w("BillingManager", "Product details not loaded for: " + prodId);
                        return;
                    }

                    List offers = details.getSubscriptionOfferDetails();
                    if (offers != null && !offers.isEmpty()) {
                        Iterable offerIterable = offers;
                        Collection monthlyOffers = (Collection) (new ArrayList());

                        Iterator iterator = offerIterable.iterator();
                        while (iterator.hasNext()) {
                            Object element = iterator.next();
                            ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) element;
                            currentPlan = offer.getBasePlanId();
                            if ("monthly".equals(currentPlan)) {
                                monthlyOffers.add(element);
                                // The loop stops at the first offer whose base plan is "monthly",
                                // so the list holds at most one offer.
                                break;
                            }
                        }

                        List monthlyList = (List) monthlyOffers;
                        // With one monthly offer, an offerIndex of 1 or more is rejected, for
                        // example index 1 against size 1; any index that passes uses the offer at
                        // position 0.
                        if (monthlyList.isEmpty() || this.offerIndex >= monthlyList.size()) {
                            Log.w("BillingManager", "Offer index out of range: " + this.offerIndex);
                            return;
                        }

                        String offerToken = ((ProductDetails.SubscriptionOfferDetails) monthlyList.get(0)).getOfferToken();
                        BillingFlowParams.ProductDetailsParams paramx = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(mgr.subscriptionDetails).setOfferToken(offerToken).build();
                        List paramsList = (List) (new ArrayList());
                        paramsList.add(paramx);
                        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
                        // pending_plan is stored before the flow is handed off.
                        mgr.getPrefs().edit().putString("pending_plan", "monthly").apply();
                        mgr.activity.runOnUiThread(new BackgroundTask(4, mgr, billingParams));
                        return;
                    }

                    Log.w("BillingManager", "No subscription offers found for: " + prodId);
                    return;
                }

                // Reached when the billing client is null or not ready.
                Log.w("BillingManager", "Billing client not ready \u2014 app may not be published to any Play track");
        }

    }

    public final int mode;
    public final Object target;
    public final String productId;
    public final int offerIndex;

    public SubscriptionTask(int offerIndex, int mode, Object target, String productId) {
        this.mode = mode;
        this.target = target;
        this.productId = productId;
        this.offerIndex = offerIndex;
    }
}
