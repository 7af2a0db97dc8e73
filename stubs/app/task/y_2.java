// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package app.task;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

// Cache of entries keyed by whether third-party cookies are accepted, with the requests waiting
// for each key.
public class y_2 {
    public final HashMap<Boolean, a0_2> a = new HashMap<>();
    public final HashMap<Boolean, List<Pair<?, ?>>> b = new HashMap<>();
    public Context c;

    // Serves a request from a cached entry; the stand-in has no reply channel, so it does nothing.
    public void e(a0_2 entry, Pair<?, ?> request, boolean cached) {
    }
}
