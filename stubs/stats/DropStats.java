// Stand-in for a library's drop statistics; payload carries the event store.
package stats;

public class DropStats {
    public Object payload;
}
