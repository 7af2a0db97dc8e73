// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package app.task;

// A cached entry.
public class a0_2 {
    // Expiry time in milliseconds since the epoch.
    public long c;
}
