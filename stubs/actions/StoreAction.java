// Stand-in for a library's event store action; running it does nothing.
package actions;

import stats.DropStats;

public class StoreAction implements Runnable {
    public final int kind;
    public final DropStats stats;

    public StoreAction(int kind, DropStats stats) {
        this.kind = kind;
        this.stats = stats;
    }

    @Override
    public void run() {
    }
}
