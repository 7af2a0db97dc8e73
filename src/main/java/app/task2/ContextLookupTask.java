/*
 * Answers one of two queries about a transport context, chosen by kind. Kind 0 reports whether any
 * stored event belongs to the context, running the check in its own database transaction and
 * returning a Boolean. Any other kind returns the Iterable produced by running a store Task of
 * kind 3 for the context in a transaction.
 */
package app.task2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.tl;

import transport.TransportContext;
import tasks.Task;
import store.EventStore;
import guard.Transactional;

public final class ContextLookupTask implements Transactional {

    public final int kind;
    public final tl owner;
    public final TransportContext request;

    public ContextLookupTask(tl cls, TransportContext transportContext, int i) {
        this.kind = i;
        this.owner = cls;
        this.request = transportContext;
    }

    @Override
    public final Object execute() {
        if (this.kind != 0) {
            EventStore eventStore = (EventStore) this.owner.c;
            eventStore.getClass();
            return (Iterable) eventStore.runInTransaction(new Task(3, eventStore, this.request));
        }
        TransportContext transportContext = this.request;
        EventStore eventStore2 = (EventStore) this.owner.c;
        SQLiteDatabase database = eventStore2.getDatabase();
        database.beginTransaction();
        try {
            Long b = EventStore.getContextId(database, transportContext);
            // A context with no id has no events, so FALSE is returned. setTransactionSuccessful
            // is still called, and endTransaction in finally closes the transaction.
            if (b == null) {
                Boolean falseResult = Boolean.FALSE;
                database.setTransactionSuccessful();
                return falseResult;
            }
            boolean found = false;
            // LIMIT 1 stops after the first match, since only whether a row exists matters.
            Cursor rawQuery = eventStore2.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{b.toString()});
            try {
                if (rawQuery.moveToNext()) {
                    found = true;
                }
            } finally {
                rawQuery.close();
            }
            Boolean result = Boolean.valueOf(found);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
