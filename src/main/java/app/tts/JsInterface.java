/*
 * Exposes billing and subscription controls to WebView JavaScript through methods annotated with
 * @JavascriptInterface. Reads go through activity.billingManager and its SharedPreferences, and a
 * missing manager yields "free", "" or false. In debug mode, a stored debug_tier overrides the
 * real active_tier and active_plan. Work that touches the UI or billing flow is posted with
 * runOnUiThread instead of running on the bridge's calling thread.
 */
package app.tts;

import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.DraviLix.MainActivity;

public class JsInterface {
  public JsInterface(MainActivity activity, boolean debugBuild) {
    this.activity = activity;
    this.debugBuild = debugBuild;
  }

  @JavascriptInterface
  public void openSubscriptionFlow(String productId, int offerIndex) {
    // Mode 0 only forwards itself as a mode 1 task onto the UI thread.
    SubscriptionTask task = new SubscriptionTask(offerIndex, 0, this, productId);
    activity.runOnUiThread(task);
  }

  @JavascriptInterface
  public boolean isDebugBuild() {
    return debugBuild;
  }

  @JavascriptInterface
  public boolean isSubscribed() {
    BillingManager billingManager = activity.billingManager;
    return billingManager != null && billingManager.isSubscribed();
  }

  @JavascriptInterface
  public String getActiveTier() {
    BillingManager billingManager = activity.billingManager;
    if (billingManager == null)
      return "free";
    // A stored debug_tier wins over the real tier only when debug mode is on; a null entry falls
    // through to active_tier.
    if (billingManager.debugMode) {
      String string = billingManager.getPrefs().getString("debug_tier", null);
      if (string != null)
        return string;
    }
    return billingManager.getPrefs().getString("active_tier", "free");
  }

  @JavascriptInterface
  public String getActivePlan() {
    BillingManager billingManager = activity.billingManager;
    if (billingManager == null)
      return "";
    if (billingManager.debugMode) {
      String string = billingManager.getPrefs().getString("debug_tier", null);
      if (string != null) {
        // A debug tier of "free" always has no plan, whatever debug_plan holds.
        if ("free".equals(string))
          return "";
        return billingManager.getPrefs().getString("debug_plan", "monthly");
      }
    }
    return billingManager.getPrefs().getString("active_plan", "");
  }

  @JavascriptInterface
  public void requestSubscriptionOffers() {
    BillingManager billingManager = activity.billingManager;
    if (billingManager != null)
      billingManager.queryProductDetails();
  }

  @JavascriptInterface
  public void setDebugTier(String tier, String plan) {
    BillingManager billingManager = activity.billingManager;
    if (billingManager == null || !billingManager.debugMode)
      return;
    boolean adFree = "no_ads".equals(tier);
    // The plan argument from JavaScript is discarded: "no_ads" forces "monthly" and any other tier
    // forces "".
    plan = adFree ? "monthly" : "";
    SharedPreferences.Editor editor = billingManager.getPrefs().edit();
    editor.putString("debug_tier", tier).putString("debug_plan", plan).apply();
    // Preferences are written with apply before the tier change is posted to the UI thread.
    billingManager.activity.runOnUiThread(new TierUpdateTask(billingManager, adFree, tier, plan, 1));
  }

  @JavascriptInterface
  public void manageSubscription() {
    activity.runOnUiThread(new ActivityTask(activity, 0));
  }

  public final MainActivity activity;
  public final boolean debugBuild;
}
