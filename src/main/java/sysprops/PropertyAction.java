/*
 * Privileged lookup of a single key. kind 0 reads a java.security property, and any other kind
 * reads a system property.
 */
package sysprops;

import java.security.PrivilegedAction;
import java.security.Security;

public final class PropertyAction implements PrivilegedAction<Object> {
    public final int kind;
    public final String key;

    public Object run() {
        return (this.kind != 0) ? System.getProperty(this.key) : Security.getProperty(this.key);
    }

    public PropertyAction(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }
}
