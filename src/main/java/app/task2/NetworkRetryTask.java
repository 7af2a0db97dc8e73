/*
 * Runs one delivery attempt for a transport context. It first purges expired events, then checks
 * the network: if a network is connected, it hands the context and attempt number to the owner's a
 * method; otherwise it schedules the next attempt. A StoreException also reschedules with the
 * attempt number raised by one, and the callback runs in every outcome.
 */
package app.task2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.internal.ads.tl;

import pool.ByteBufferPool;
import transport.TransportContext;
import store.EventStore;
import guard.StoreException;

import java.util.Objects;

public final class NetworkRetryTask implements Runnable {
    public final tl owner;

    public final TransportContext request;

    public final Runnable callback;
    public final int attempt;

    public NetworkRetryTask(tl cls, TransportContext transportContext, int i, Runnable runnable) {
        this.owner = cls;
        this.request = transportContext;
        this.attempt = i;
        this.callback = runnable;
    }

    public final void run() {
        tl cls = this.owner;
        TransportContext transportContext = this.request;
        int i = this.attempt;
        Runnable runnable = this.callback;
        EventStore eventStore = (EventStore) cls.f;
        try {
            EventStore eventStore2 = (EventStore) cls.c;
            Objects.requireNonNull(eventStore2);
            DatabaseTask databaseTask = new DatabaseTask(eventStore2, 1);
            // DatabaseTask kind 1 is the expired-event purge, run through runGuarded on the f
            // field's store.
            eventStore.runGuarded(databaseTask);
            NetworkInfo networkInfo = ((ConnectivityManager) ((Context) cls.g).getSystemService("connectivity")).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // offline.
            if (networkInfo != null && networkInfo.isConnected()) {
                cls.a(transportContext, i);
            } else {
                // When offline, the reschedule goes through runGuarded via RetryTask, which asks
                // for attempt plus one.
                eventStore.runGuarded(new RetryTask(cls, transportContext, i));
            }
        } catch (StoreException unused) {
            ((ByteBufferPool) cls.d).schedule(transportContext, i + 1, false);
        } finally {
            // Runs in finally, so the caller is notified even if an unchecked exception escapes.
            runnable.run();
        }
    }
}
