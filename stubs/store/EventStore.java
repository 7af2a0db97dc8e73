// Stand-in for a library's event store: runs actions one at a time.
package store;

import actions.StoreAction;

public class EventStore {
    /** The last action run, for tests. */
    public StoreAction lastAction;

    public synchronized void runGuarded(StoreAction action) {
        lastAction = action;
        action.run();
    }
}
