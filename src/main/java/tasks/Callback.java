package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.task2.DeferredTask;
import app.tts.BillingManager;

/**
 * Billing connection listener chosen by kind. Kind 19 expects a BillingManager target; any other
 * kind ignores the connection events.
 */
public final class Callback implements BillingClientStateListener {

    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        switch (this.kind) {
            case 19: {
                BillingManager manager = (BillingManager) this.target;
                // Only a successful setup reads the offers and the user's purchases.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    manager.queryProductDetails();
                    manager.queryPurchases();
                } else {
                    Log.w("BillingManager", "Billing setup failed: " + result.getDebugMessage());
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        switch (this.kind) {
            case 19: {
                BillingManager manager = (BillingManager) this.target;
                // pending keeps repeated disconnects from queueing more than one reconnect.
                if (manager.pending) return;
                manager.pending = true;
                // DeferredTask kind 2 clears pending and starts the connection again.
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(2, this), 3000);
                return;
            }
            default:
                return;
        }
    }
}
