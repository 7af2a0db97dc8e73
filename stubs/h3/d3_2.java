// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.os.Bundle;

public class d3_2 {
    // Hands the app instance id to the receiver; the stand-in has no receiver protocol, so it
    // does nothing.
    public void P(String appInstanceId, com.google.android.gms.internal.measurement.j0_2 receiver) {
    }

    // Converts a parameter value to a stored type: String, Long, Double or Boolean. Other types
    // give null.
    public Object w(Object value, String name) {
        if (value instanceof String || value instanceof Long || value instanceof Double
                || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return null;
    }

    // Writes a value converted by w back into the bundle.
    public void I(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(name, (Boolean) value);
        } else if (value != null) {
            bundle.putString(name, String.valueOf(value));
        }
    }

    // Builds an event from a copy of the parameters. The stand-in ignores checkName.
    public s y0(String name, Bundle parameters, String origin, long timeMillis, boolean checkName) {
        Bundle copy = parameters != null ? new Bundle(parameters) : new Bundle();
        return new s(name, new r_2(copy), origin, timeMillis);
    }
}
