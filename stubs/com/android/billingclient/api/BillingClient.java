// Stand-in for Play Billing (com.android.billingclient), which Maven Central does not serve.
// It answers as for an unpaid user: no purchases and no product details unless a test sets them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every answer is posted to the main Looper, as the real client calls back on the main thread.
 * Calls other than startConnection answer SERVICE_DISCONNECTED while the client is not ready.
 */
public class BillingClient {

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    // ---- test-only state, shared by all clients; reset it with resetTestState() ----
    private static List<Purchase> testPurchases = new ArrayList<>();
    private static List<ProductDetails> testProductDetails = new ArrayList<>();
    private static final List<String> acknowledgedTokens = new ArrayList<>();
    private static BillingFlowParams lastLaunchedFlow;
    private static int launchCount;
    private static int startConnectionCount;

    /** Test only: purchases that later queryPurchasesAsync calls answer with (null means none). */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    /** Test only: product details that later queryProductDetailsAsync calls answer with, unfiltered. */
    public static void setTestProductDetails(List<ProductDetails> details) {
        testProductDetails = details == null ? new ArrayList<>() : new ArrayList<>(details);
    }

    /** Test only: the params of the last launchBillingFlow that answered OK, or null. */
    public static BillingFlowParams getLastLaunchedFlow() {
        return lastLaunchedFlow;
    }

    /** Test only: how many launchBillingFlow calls answered OK. */
    public static int getLaunchCount() {
        return launchCount;
    }

    /** Test only: how many times startConnection was called. */
    public static int getStartConnectionCount() {
        return startConnectionCount;
    }

    /** Test only: purchase tokens passed to acknowledgePurchase while ready, in call order. */
    public static List<String> getAcknowledgedTokens() {
        return new ArrayList<>(acknowledgedTokens);
    }

    /** Test only: back to the unpaid defaults. */
    public static void resetTestState() {
        testPurchases = new ArrayList<>();
        testProductDetails = new ArrayList<>();
        acknowledgedTokens.clear();
        lastLaunchedFlow = null;
        launchCount = 0;
        startConnectionCount = 0;
    }

    // ---- client ----
    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        startConnectionCount++;
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final BillingResult res = readyResult();
        final List<ProductDetails> details = ready ? new ArrayList<>(testProductDetails) : new ArrayList<>();
        mainHandler.post(() -> listener.onProductDetailsResponse(res, new QueryProductDetailsResult(details)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final BillingResult res = readyResult();
        final List<Purchase> purchases = ready ? new ArrayList<>(testPurchases) : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(res, purchases));
    }

    /** Marks the test purchases with this token acknowledged at once, then answers OK. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        final BillingResult res = readyResult();
        if (ready) {
            String token = params.getPurchaseToken();
            acknowledgedTokens.add(token);
            for (Purchase p : testPurchases) {
                if (token != null && token.equals(p.getPurchaseToken())) p.markAcknowledged();
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(res));
    }

    /**
     * Records the flow and answers OK; the user then cancels, so the purchases listener hears
     * USER_CANCELED with null purchases (posted).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        lastLaunchedFlow = params;
        launchCount++;
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        mainHandler.post(() -> listener.onInAppMessageResponse(
                new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null)));
        return result(BillingResponseCode.OK);
    }

    private BillingResult readyResult() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }
}
