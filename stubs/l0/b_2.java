// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package l0;

// Told when a piece of work has finished.
public interface b_2 {
    void a(String id, boolean needsReschedule);
}
