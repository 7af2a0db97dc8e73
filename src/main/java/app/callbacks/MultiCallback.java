package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Billing result listener chosen by kind. Kind 11 hears purchase acknowledgements; any other kind
 * ignores them.
 */
public final class MultiCallback implements AcknowledgePurchaseResponseListener {

    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        switch (this.kind) {
            case 11:
                // Only logged; the subscription state was already saved when the purchase was seen.
                Log.d("BillingManager", "Acknowledge result: " + result.getResponseCode());
                return;
            default:
                return;
        }
    }
}
