/*
 * Privileged action returning the line.separator system property.
 */
package sysprops;

import java.security.PrivilegedAction;

public final class LineSeparatorAction implements PrivilegedAction<Object> {
    public Object run() {
        return System.getProperty("line.separator");
    }
}
