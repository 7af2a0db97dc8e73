/*
 * Robolectric tests that drive the no-ads subscription through the activity's "billing" JavaScript
 * bridge against the scripted BillingClient test store. Each test seeds the store with purchases
 * or product details and starts MainActivity. It then drains the main looper with idle() before
 * checking three things: the bridge's tier getters, the scripts the page received, and the
 * banner's state. start() swaps in the PageRecorder only after startup has finished, so
 * page.scripts holds only what is sent afterwards. The test that must see a startup script
 * therefore reads the real WebView instead.
 */
package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.DraviLix.MainActivity;
import com.DraviLix.PageRecorder;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Prefix of the script the page receives when the tier changes. Tests append the quoted tier
     * and plan, e.g. CHANGED + "\"no_ads\", \"monthly\");".
     */
    private static final String CHANGED = "if(typeof onSubscriptionChanged==='function') onSubscriptionChanged(";
    /**
     * Prefix of the offers script. The offers JSON follows inside single quotes and is closed by
     * "');", which is why the parser below strips three trailing characters.
     */
    private static final String OFFERS = "if(typeof onSubscriptionOffersReady==='function') onSubscriptionOffersReady('";

    private MainActivity activity;
    private JsInterface billing;
    private PageRecorder page;

    /**
     * The test store's purchases, product details, acknowledged tokens and counters live in static
     * state, so they must be cleared before each test or they leak into the next one.
     */
    @Before
    public void resetStore() {
        BillingClient.resetTestState();
    }

    /**
     * Runs every task queued on the paused main looper. Billing callbacks and UI changes posted
     * there stay invisible until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the full create-start-resume setup and drains the startup work before grabbing the
     * bridge registered under "billing". It then puts the recorder in place of the page.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        billing = (JsInterface) shadowOf(activity.webView).getJavascriptInterface("billing");
        page = PageRecorder.attach(activity);
    }

    /**
     * Replaces the store's purchase list. Called with no arguments it empties the list, which is
     * how a test models a subscription that has ended.
     */
    private static void storeHas(Purchase... purchases) {
        BillingClient.setTestPurchases(Arrays.asList(purchases));
    }

    /**
     * A purchased no_ads_subscription carrying the given purchase token, which the tests later
     * expect to see among the acknowledged tokens.
     */
    private static Purchase noAds(String token) {
        return new Purchase(Collections.singletonList("no_ads_subscription"), Purchase.PurchaseState.PURCHASED, token, false);
    }

    /**
     * Sells one product with two base plans. Yearly has a single $19.99 phase. Monthly has a
     * "Free" phase followed by a $1.99 phase.
     */
    private static void storeSellsNoAds() {
        ProductDetails.SubscriptionOfferDetails yearly = new ProductDetails.SubscriptionOfferDetails("yearly", "year-token",
                Collections.singletonList(new ProductDetails.PricingPhase("$19.99")));
        ProductDetails.SubscriptionOfferDetails monthly = new ProductDetails.SubscriptionOfferDetails("monthly", "month-token",
                Arrays.asList(new ProductDetails.PricingPhase("Free"), new ProductDetails.PricingPhase("$1.99")));
        BillingClient.setTestProductDetails(Collections.singletonList(
                new ProductDetails("no_ads_subscription", Arrays.asList(yearly, monthly))));
    }

    /**
     * Checks the three getters together. The free tier reads as "free", an empty plan and not
     * subscribed.
     */
    private void assertTier(String tier, String plan, boolean subscribed) {
        assertEquals(tier, billing.getActiveTier());
        assertEquals(plan, billing.getActivePlan());
        assertEquals(subscribed, billing.isSubscribed());
    }

    /**
     * The banner is shown, the current AdView is the container's first child, and it has been
     * loaded exactly once.
     */
    private void assertBannerLoadedOnce() {
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        assertEquals(1, activity.adView.loadCount);
    }

    @Test
    public void pageGetsTheMonthlyRecurringPriceOrAnEmptyList() throws Exception {
        start();
        billing.requestSubscriptionOffers();
        idle();
        // With no product details the page is still answered, with an empty JSON array.
        assertEquals(Collections.singletonList(OFFERS + "[]');"), page.scripts);

        storeSellsNoAds();
        billing.requestSubscriptionOffers();
        idle();
        // Index 1, because index 0 is the empty-list script sent by the first request.
        String script = page.scripts.get(1);
        assertTrue(script, script.startsWith(OFFERS) && script.endsWith("');"));
        // Cuts off the prefix and the three closing characters "');" to leave the bare JSON array.
        JSONArray offers = new JSONArray(script.substring(OFFERS.length(), script.length() - 3));
        assertEquals(1, offers.length());
        JSONObject offer = offers.getJSONObject(0);
        // Exactly three keys, and the price is "$1.99". So only the monthly plan is offered, its
        // "Free" phase is passed over, and the yearly plan is left out.
        assertEquals(3, offer.length());
        assertEquals("no_ads_subscription", offer.getString("productId"));
        assertEquals("monthly", offer.getString("basePlanId"));
        assertEquals("$1.99", offer.getString("formattedPrice"));
    }

    @Test
    public void subscriptionFoundOnConnectIsAcknowledgedSavedAndKeepsAdsAway() {
        storeHas(noAds("tok-1"));
        // Built without start(), so no recorder is attached and the check below reads the real
        // WebView's last evaluated script.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        billing = (JsInterface) shadowOf(activity.webView).getJavascriptInterface("billing");

        // The purchase found while connecting is acknowledged exactly once.
        assertEquals(Collections.singletonList("tok-1"), BillingClient.getAcknowledgedTokens());
        assertTier("no_ads", "monthly", true);
        assertEquals(CHANGED + "\"no_ads\", \"monthly\");", shadowOf(activity.webView).getLastEvaluatedJavascript());
        // The ads SDK was ready before the purchase was read; its banner is hidden and destroyed.
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertNull(activity.adView);
    }

    @Test
    public void subscribingHidesTheBannerAndItsEndBringsItBack() {
        start();
        assertTier("free", "", false);
        assertBannerLoadedOnce();
        AdView banner = activity.adView;

        // Bought elsewhere: Play's in-app message says the status changed.
        storeHas(noAds("tok-2"));
        // Feeds the manager's listener a SUBSCRIPTION_STATUS_UPDATED in-app message result. The
        // purchases it then reads come from the store seeded just above.
        new BillingResponseListener(activity.billingManager).onInAppMessageResponse(
                new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED, "tok-2"));
        idle();
        assertEquals(Collections.singletonList("tok-2"), BillingClient.getAcknowledgedTokens());
        assertTier("no_ads", "monthly", true);
        // Exactly one script reaches the page: the change to no_ads.
        assertEquals(Collections.singletonList(CHANGED + "\"no_ads\", \"monthly\");"), page.scripts);
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertTrue(banner.destroyed);
        assertNull(activity.adView);

        // The subscription ends.
        storeHas();
        activity.billingManager.queryPurchases();
        idle();
        assertTier("free", "", false);
        // Index 1 follows the no_ads script at index 0.
        assertEquals(CHANGED + "\"free\", \"\");", page.scripts.get(1));
        assertBannerLoadedOnce();
        // A new AdView is created and loaded, rather than the destroyed one being reused.
        assertNotSame(banner, activity.adView);
    }

    @Test
    public void purchaseFlowStartsOnlyForTheLoadedSubscription() {
        start();
        // No offers have been requested yet, so there are no product details to launch with and
        // the launch count stays 0.
        billing.openSubscriptionFlow("no_ads_subscription", 0);
        idle();
        assertEquals(0, BillingClient.getLaunchCount());

        storeSellsNoAds();
        billing.requestSubscriptionOffers();
        idle();
        // Even with offers loaded, an unknown product id launches nothing.
        billing.openSubscriptionFlow("other_product", 0);
        idle();
        assertEquals(0, BillingClient.getLaunchCount());

        billing.openSubscriptionFlow("no_ads_subscription", 0);
        idle();
        assertEquals(1, BillingClient.getLaunchCount());
        BillingFlowParams.ProductDetailsParams bought = BillingClient.getLastLaunchedFlow().getProductDetailsParamsList().get(0);
        // The flow uses the same ProductDetails instance the manager cached, together with the
        // monthly plan's offer token.
        assertSame(activity.billingManager.subscriptionDetails, bought.getProductDetails());
        assertEquals("month-token", bought.getOfferToken());
        // The user cancels in Play's sheet.
        assertTier("free", "", false);
        assertEquals(1, page.scripts.size());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }

    @Test
    public void debugTierIsSetOnlyInADebugBuild() {
        start();
        // On the bridge built by the activity, isDebugBuild is false and setDebugTier changes
        // nothing and sends no script.
        assertFalse(billing.isDebugBuild());
        billing.setDebugTier("no_ads", "");
        idle();
        assertTier("free", "", false);
        assertTrue(page.scripts.isEmpty());

        // Swaps in a manager constructed with true as its third argument, but keeps the existing
        // billing client so store calls still go to the test store.
        BillingManager release = activity.billingManager;
        activity.billingManager = new BillingManager(activity, activity, true);
        activity.billingManager.billingClient = release.billingClient;
        // A second bridge, constructed with true, which reports isDebugBuild and honours
        // setDebugTier.
        JsInterface debug = new JsInterface(activity, true);
        AdView banner = activity.adView;
        debug.setDebugTier("no_ads", "");
        idle();
        // Setting "no_ads" with an empty plan is reported with the plan "monthly".
        assertTier("no_ads", "monthly", true);
        assertEquals(Collections.singletonList(CHANGED + "\"no_ads\", \"monthly\");"), page.scripts);
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertTrue(banner.destroyed);

        // Returning to free sends the free script and loads a fresh banner exactly once.
        debug.setDebugTier("free", "");
        idle();
        assertTier("free", "", false);
        assertEquals(CHANGED + "\"free\", \"\");", page.scripts.get(1));
        assertTrue(debug.isDebugBuild());
        assertBannerLoadedOnce();
    }

    @Test
    @Config(qualifiers = "w412dp-h780dp-420dpi")
    public void bannerIsSizedForTheScreenAndLoadedOnce() {
        start();
        // 1081 px at density 2.625 is 411 dp.
        assertBannerLoadedOnce();
        AdView banner = activity.adView;
        // The banner is adaptive, 411 wide and 64 high, as computed from the screen set by the
        // qualifiers.
        assertEquals(411, banner.adSize.getWidth());
        assertEquals(64, banner.adSize.getHeight());
        assertTrue(banner.adSize.adaptive);

        // A second ready call from the ads SDK loads nothing more.
        new AdMobInitHelper(activity).onAdSdkReady();
        idle();
        assertSame(banner, activity.adView);
        assertBannerLoadedOnce();
    }

    @Test
    public void lostBillingConnectionIsRetriedOnceAfterThreeSeconds() {
        start();
        BillingManager manager = activity.billingManager;
        int connects = BillingClient.getStartConnectionCount();
        // Drives the manager's connection listener directly so that disconnects can be simulated.
        tasks.Callback listener = new tasks.Callback(19, manager);
        listener.onBillingServiceDisconnected();
        assertTrue(manager.pending);
        // A second disconnect while a retry is pending must not schedule another, since the
        // connection count later rises by exactly one.
        listener.onBillingServiceDisconnected();
        // Bought on another device while disconnected.
        storeHas(noAds("tok-3"));

        // At 2999 ms the retry has not run: no new connection and still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(connects, BillingClient.getStartConnectionCount());
        assertTrue(manager.pending);

        // Past the three-second delay exactly one reconnect has run and pending is cleared. The
        // purchase read after reconnecting finds tok-3, which makes the user subscribed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(manager.pending);
        assertEquals(connects + 1, BillingClient.getStartConnectionCount());
        assertTier("no_ads", "monthly", true);
    }

    @Test
    public void manageSubscriptionOpensPlaySubscriptions() {
        start();
        // The bridge starts an ACTION_VIEW intent for the Play subscriptions page; it does not
        // handle the request itself.
        billing.manageSubscription();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), opened.getData());
    }
}
