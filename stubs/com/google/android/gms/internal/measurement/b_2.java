// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.Objects;

// An event as the rule engine sees it.
public class b_2 {
    // Event name.
    public final String a;
    public final long timestamp;
    public final Map<String, Object> params;

    public b_2(String a, long timestamp, Map<String, Object> params) {
        this.a = a;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof b_2)) {
            return false;
        }
        b_2 event = (b_2) other;
        return timestamp == event.timestamp && Objects.equals(a, event.a)
                && Objects.equals(params, event.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, timestamp, params);
    }
}
