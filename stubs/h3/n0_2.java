// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.internal.measurement.e2_2;

import java.util.HashMap;
import java.util.Map;

public class n0_2 {
    // Copies a bundle into a map. When nested is true, nested bundles become maps too.
    public static HashMap<String, Object> W(Bundle bundle, boolean nested) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (nested && value instanceof Bundle) {
                value = W((Bundle) value, true);
            }
            map.put(key, value);
        }
        return map;
    }

    // Turns an engine event back into an event with origin "app".
    public static s N(b_2 event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : event.params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value != null) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return new s(event.a, new r_2(bundle), "app", event.timestamp);
    }

    // Sets the value of a parameter being built.
    public void X(e2_2 param, Object value) {
        param.value = value;
    }
}
