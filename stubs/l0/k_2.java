// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package l0;

import java.util.HashMap;
import java.util.Map;

public class k_2 {
    public final Registry e_3 = new Registry();

    /** Callbacks by id. */
    public static class Registry {
        public final Map<String, w3.e_2> byId = new HashMap<>();

        public void e(String id, w3.e_2 callback) {
            byId.put(id, callback);
        }
    }
}
