// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import java.util.LinkedHashMap;

// A cache of engines by app id. TaskRunner reads and writes the map itself, under the lock on
// this object.
public class w0_2 {
    public final LinkedHashMap<String, Object> e = new LinkedHashMap<>();
    // The owner that loads missing entries.
    public Object f;
    // Count of inserts.
    public int b;
    // Count of hits.
    public int c;
    // Count of misses.
    public int d;

    // Called after an insert to trim the cache; the stand-in has no size limit.
    public void b() {
    }
}
