/*
 * Runs one of several unrelated actions, chosen by kind: finishing a job, loading file text,
 * delivering a value, billing, or web page updates. The meaning of target and argument depends on
 * kind, and each case casts them to the types it expects, so a mismatched pair fails with
 * ClassCastException. Any kind without its own case falls through to the final voice change, which
 * treats target as a TtsBridge.
 */
package app.task2;

import android.app.job.JobParameters;
import android.net.Uri;
import android.util.Log;

import com.DraviLix.MainActivity;
import com.android.billingclient.api.BillingFlowParams;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import check.Preconditions;
import files.FileReader;
import app.tts.ActivityTask;
import app.tts.BillingManager;
import app.tts.PdfResultPoster;
import app.tts.ProductOffer;
import app.tts.TtsBridge;
import provider.DeferredValue;
import provider.PendingList;
import holder.ValueHolder;

public final class BackgroundTask
        implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 5 have their own case, and anything else changes the
     * TTS voice.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public BackgroundTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                // false tells the scheduler not to reschedule this job.
                service.jobFinished(params, false);
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.target;
                Uri uri = (Uri) this.argument;
                try {
                    // The file is read on the current thread, and only the results are handed back
                    // through runOnUiThread.
                    String text = FileReader.readText(activity, uri);
                    if (!text.trim().isEmpty()) {
                        boolean truncated = false;
                        // Text over 120000 characters is cut to that length and flagged. For
                        // example, a 150000-character file keeps its first 120000 characters and
                        // passes truncated as true.
                        if (text.length() > 120000) {
                            text = text.substring(0, 120000);
                            truncated = true;
                        }
                        // quote wraps the text in double quotes and escapes it, so it can be
                        // embedded as a JSON or JavaScript string literal.
                        String quotedText = JSONObject.quote(text);
                        activity.runOnUiThread(new PdfResultPoster(activity, quotedText, truncated));
                    } else {
                        // Empty or whitespace-only content goes to ActivityTask kind 5, and any
                        // failure while reading goes to kind 6.
                        activity.runOnUiThread(new ActivityTask(activity, 5));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new ActivityTask(activity, 6));
                }
                return;
            }
            case 1: {
                DeferredValue deferred = (DeferredValue) this.target;
                ValueHolder holder = (ValueHolder) this.argument;
                // A value can be delivered once. Only while value is still EMPTY is the handler
                // taken out, cleared and the holder stored, under the object's lock; a second
                // delivery reaches fail.
                if (deferred.value == DeferredValue.EMPTY) {
                    Preconditions handler;
                    synchronized (deferred) {
                        handler = deferred.handler;
                        deferred.handler = null;
                        deferred.value = holder;
                    }
                    // Only checks that a handler was present; a null one throws
                    // NullPointerException.
                    handler.getClass();
                } else {
                    Preconditions.fail("provide() can be called only once.");
                }
                return;
            }
            case 4: {
                BillingManager manager = (BillingManager) this.target;
                BillingFlowParams flowParams = (BillingFlowParams) this.argument;
                manager.billingClient.launchBillingFlow(manager.activity, flowParams);
                return;
            }
            case 2: {
                PendingList pendingList = (PendingList) this.target;
                ValueHolder holder = (ValueHolder) this.argument;
                synchronized (pendingList) {
                    // While values is null, the holder is queued unresolved in pending; once
                    // values exists, the holder's get result is added directly. The lock is the
                    // list object itself.
                    if (pendingList.values == null) {
                        pendingList.pending.add(holder);
                    } else {
                        pendingList.values.add(holder.get());
                    }
                }
                return;
            }
            case 3: {
                BillingManager billingManager = (BillingManager) this.target;
                ArrayList offersList = (ArrayList) this.argument;
                MainActivity mainActivity = billingManager.hostActivity;
                // Without a WebView nothing is sent and the offers are dropped.
                if (mainActivity.webView != null) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        Iterator iterator = offersList.iterator();
                        while (iterator.hasNext()) {
                            ProductOffer offer = (ProductOffer) iterator.next();
                            JSONObject jsonObject = new JSONObject();
                            offer.getClass();
                            // productId and basePlanId are fixed strings; only the price comes
                            // from each offer.
                            jsonObject.put("productId", "no_ads_subscription");
                            jsonObject.put("basePlanId", "monthly");
                            jsonObject.put("formattedPrice", offer.formattedPrice);
                            jsonArray.put(jsonObject);
                        }
                        // Single quotes are escaped because the JSON is placed inside a
                        // single-quoted JavaScript string.
                        String offersJson = jsonArray.toString().replace("'", "\\'");
                        // The typeof guard makes the call a no-op when the page has not defined
                        // the function.
                        String script = "if(typeof onSubscriptionOffersReady==='function') onSubscriptionOffersReady('" + offersJson + "');";
                        mainActivity.webView.evaluateJavascript(script, null);
                    } catch (Exception e) {
                        // JSON errors are only logged, and the page receives no call.
                        Log.e("Billing", "onProductDetailsReady JSON error: " + e.getMessage());
                    }
                }
                return;
            }
        }
        TtsBridge bridge = (TtsBridge) this.target;
        String voiceName = (String) this.argument;
        // The voice name is quoted with JSONObject.quote, so it arrives as one string argument
        // even if it contains quotes.
        bridge.activity.webView.loadUrl("javascript:changeVoice(" + JSONObject.quote(voiceName) + ")");
    }
}
