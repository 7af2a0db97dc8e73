// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package s0;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Tracks the work specs that have constraints. Callers update w and x and call y.b under the
// lock t.
public class a_2 {
    public final Object t = new Object();
    public final Map<String, t0.a_2> w = new HashMap<>();
    public final Set<t0.a_2> x = new HashSet<>();
    public final Tracker y = new Tracker();

    /** Watches the constraints of a set of specs. */
    public static class Tracker {
        public final Set<t0.a_2> specs = new HashSet<>();

        // Replaces the watched specs.
        public void b(Collection<t0.a_2> specs) {
            this.specs.clear();
            this.specs.addAll(specs);
        }
    }
}
