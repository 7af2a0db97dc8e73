/*
 * Runs one small deferred action chosen by kind, with target cast to the type that action needs.
 * The actions are flushing drop statistics into their store, showing the soft keyboard,
 * reconnecting billing, or telling the web page about TTS state. Kinds 0 to 3 have their own case,
 * and every other kind tells the page that speech has started.
 */
package app.task2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.billingclient.api.BillingClient;

import actions.StoreAction;
import app.tts.BillingManager;
import app.tts.TtsActionTask;
import app.tts.TtsServiceConnection;
import tasks.Callback;
import store.EventStore;
import stats.DropStats;

public final class DeferredTask
        implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DropStats stats = (DropStats) this.target;
                // Here the stats' payload field carries the EventStore that receives them; a
                // payload of any other type fails the cast.
                EventStore store = (EventStore) stats.payload;
                store.runGuarded(new StoreAction(2, stats));
                return;
            }
            case 1: {
                View view = (View) this.target;
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                return;
            }
            case 2: {
                // The target is a Callback whose own target is the BillingManager.
                BillingManager manager = (BillingManager) ((Callback) this.target).target;
                // The pending flag is cleared before retrying, and a new connection then starts
                // with a kind 19 Callback. With no client, nothing is retried.
                manager.pending = false;
                BillingClient client = manager.billingClient;
                if (client != null) {
                    client.startConnection(new Callback(19, manager));
                }
                return;
            }
            case 3: {
                TtsServiceConnection serviceConnection = (TtsServiceConnection) this.target;
                // The page reads the current state itself through its android.isTTS() bridge.
                serviceConnection.activity.webView.evaluateJavascript("updatePlayerState(android.isTTS());", null);
                return;
            }
        }
        TtsActionTask actionTask = (TtsActionTask) this.target;
        actionTask.owner.activity.webView.evaluateJavascript("TTSstarted();", null);
    }
}
