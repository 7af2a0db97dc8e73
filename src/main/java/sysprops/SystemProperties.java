package sysprops;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

/**
 * Resolves a key in a fixed order: first the security property, then this thread's override map,
 * then the system property. Each thread can install its own override map through the ThreadLocal.
 * isTrue turns a lookup into a case-insensitive check for exactly "true".
 */
public abstract class SystemProperties {
    public static final ThreadLocal overrides = new ThreadLocal<>();

    public static String getProperty(String key) {
        String value = (String) AccessController.doPrivileged(new PropertyAction(key, 0));
        if (value != null) {
            return value;
        } else {
            Map overrideMap = (Map) overrides.get();
            if (overrideMap != null) {
                // Overrides apply only when no security property is set for the key.
                value = (String) overrideMap.get(key);
                if (value != null) {
                    return value;
                }
            }

            return (String) AccessController.doPrivileged(new PropertyAction(key, 1));
        }
    }

    public static boolean isTrue(String key) {
        try {
            String value = getProperty(key);
            // Requires exactly four characters, so " true" or "yes" give false while "TrUe" gives
            // true.
            if (value != null && value.length() == 4
                    && (value.charAt(0) == 't' || value.charAt(0) == 'T')
                    && (value.charAt(1) == 'r' || value.charAt(1) == 'R')
                    && (value.charAt(2) == 'u' || value.charAt(2) == 'U')) {
                return value.charAt(3) == 'e' || value.charAt(3) == 'E';
            }
        } catch (AccessControlException e) {
        }

        // Also reached when a lookup is denied with AccessControlException.
        return false;
    }
}
