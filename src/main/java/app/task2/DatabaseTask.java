/*
 * Runs one of two event-store maintenance jobs inside a database transaction, chosen by kind. Kind
 * 0 reads every row of the dropped-event log through an EventCountReader into a fresh DropStats
 * and returns what readCursor produces. Any other kind deletes events older than the configured
 * maximum age, first recording them as dropped, and returns the number deleted.
 */
package app.task2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import metrics.DropReason;
import reader.EventCountReader;
import store.EventStore;
import guard.Transactional;
import stats.DropStats;

public final class DatabaseTask implements Transactional {

    public final int kind;
    public final EventStore store;

    public DatabaseTask(EventStore store, int Kind) {
        this.kind = Kind;
        this.store = store;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0: {
                EventStore eventStore = this.store;
                eventStore.getClass();
                DropStats stats = new DropStats();
                // The stats start with an empty entries list, a null window and totals, and an
                // empty payload. EventCountReader of kind 3 receives them together with hashMap.
                stats.timeWindow = null;
                stats.entries = new ArrayList();
                stats.totals = null;
                stats.payload = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    Object obj = EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new EventCountReader(eventStore, hashMap, stats, 3));
                    database.setTransactionSuccessful();
                    return obj;
                } finally {
                    database.endTransaction();
                }
            }
        }
        EventStore eventStore2 = this.store;
        // Example: with the clock at 1,000,000 and maxEventAge at 600,000, the cutoff is 400,000,
        // so events stamped before 400,000 count as expired.
        long cutoff = eventStore2.clock.getTime() - eventStore2.config.maxEventAge;
        SQLiteDatabase db = eventStore2.getDatabase();
        db.beginTransaction();
        try {
            // The same args array feeds both the count and the delete, so the recorded drops match
            // the rows removed.
            String[] args = {String.valueOf(cutoff)};
            Cursor rawQuery = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
            try {
                while (rawQuery.moveToNext()) {
                    int count = rawQuery.getInt(0);
                    String string = rawQuery.getString(1);
                    eventStore2.recordDropped(count, DropReason.MESSAGE_TOO_OLD, string);
                }
            } finally {
                rawQuery.close();
            }
            int delete = db.delete("events", "timestamp_ms < ?", args);
            db.setTransactionSuccessful();
            // The row count returned by delete is boxed to Integer as the result.
            return delete;
        } finally {
            db.endTransaction();
        }
    }
}
