// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package androidx.work.impl;

import java.util.HashMap;
import java.util.Map;

public class WorkDatabase {
    public final SpecDao specs = new SpecDao();

    public SpecDao h() {
        return specs;
    }

    /** Work specs by id. */
    public static class SpecDao {
        public final Map<String, t0.a_2> byId = new HashMap<>();

        // Returns the spec for the id, or null when there is none.
        public t0.a_2 q(String id) {
            return byId.get(id);
        }
    }
}
