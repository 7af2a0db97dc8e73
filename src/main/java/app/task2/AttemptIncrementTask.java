/*
 * Bumps the attempt count of a batch of stored events, purges events that reached 16 attempts, and
 * then pushes the transport context's next allowed time forward by a backoff. The increment, drop
 * recording and purge share one database transaction. The timestamp update then runs as a separate
 * transaction through the store, and it runs even when the id batch is empty.
 */
package app.task2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.tl;

import transport.TransportContext;
import metrics.DropReason;
import store.ContextTimestampUpdate;
import store.EventStore;
import guard.Transactional;
import time.Clock;

public final class AttemptIncrementTask implements Transactional {
    public final tl owner;

    public final Iterable ids;

    public final TransportContext key;

    public final long backoffMs;

    public AttemptIncrementTask(tl owner, Iterable ids, TransportContext key, long backoffMs) {
        this.owner = owner;
        this.ids = ids;
        this.key = key;
        this.backoffMs = backoffMs;
    }

    @Override
    public final Object execute() {
        tl cls = this.owner;
        EventStore eventStore = (EventStore) cls.c;
        // Dereferences the store, so a null c field fails here with NullPointerException before
        // any work is done.
        eventStore.getClass();
        Iterable iterable = this.ids;
        // An empty batch skips the increment and the purge entirely.
        if (iterable.iterator().hasNext()) {
            String str = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ";
            String idList = EventStore.toIdList(iterable);
            String concat = str.concat(idList);
            SQLiteDatabase database = eventStore.getDatabase();
            database.beginTransaction();
            try {
                database.compileStatement(concat).execute();
                // The count covers every event at 16 or more attempts, not only this batch. It is
                // taken before the delete so each row about to be removed is recorded as dropped
                // under its transport name.
                Cursor query = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (query.moveToNext()) {
                        int i = query.getInt(0);
                        String string = query.getString(1);
                        eventStore.recordDropped(i, DropReason.MAX_RETRIES_REACHED, string);
                    }
                } finally {
                    query.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                // Without this call, endTransaction rolls back the increment, the drop records and
                // the delete together, for example if the cursor throws.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        EventStore eventStore2 = (EventStore) cls.c;
        // Example: with the clock at 5,000 and backoffMs at 30,000, 35,000 is stored for this key.
        eventStore2.runInTransaction(new ContextTimestampUpdate(((Clock) cls.h).getTime() + backoffMs, this.key));
        return null;
    }
}
