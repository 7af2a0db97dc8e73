package app.tts;

// Tells the host activity on the UI thread that the subscription tier and plan were saved.
public final class TierUpdateTask implements Runnable {

    public final BillingManager manager;
    public final int mode;
    public final String tier;
    public final String plan;

    public TierUpdateTask(BillingManager manager, boolean subscribed, String tier, String plan, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.tier = tier;
        this.plan = plan;
    }

    /**
     * Every mode, including 0, passes the saved tier and plan to the host activity. The task is
     * posted with runOnUiThread, so this runs on the UI thread.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                manager.hostActivity.notifySubscriptionChanged(tier, plan);
                break;
            default:
                manager.hostActivity.notifySubscriptionChanged(tier, plan);
                break;
        }
    }
}
