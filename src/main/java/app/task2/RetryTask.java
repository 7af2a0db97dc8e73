/*
 * Wraps a reschedule of a transport context as a Transactional, so it can run through a store's
 * guarded execution. Executing it asks the owner's d pool to schedule attempt plus one with the
 * flag false, and returns null.
 */
package app.task2;

import com.google.android.gms.internal.ads.tl;

import pool.ByteBufferPool;
import transport.TransportContext;
import guard.Transactional;

public final class RetryTask implements Transactional {
    public final tl owner;
    public final TransportContext request;
    public final int attempt;


    public RetryTask(tl owner, TransportContext request, int attempt) {
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        ((ByteBufferPool) this.owner.d).schedule(this.request, this.attempt + 1, false);
        return null;
    }
}
