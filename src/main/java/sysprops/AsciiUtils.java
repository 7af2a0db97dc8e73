/*
 * Small ASCII and Latin-1 string helpers, plus a static initialiser that reads the line separator
 * through a privileged action.
 */
package sysprops;

import java.security.AccessController;

public abstract class AsciiUtils {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;

        try {
            AccessController.doPrivileged(new LineSeparatorAction());
        } catch (Exception e) {
            try {
                String.format("%n");
            } catch (Exception e1) {
            }
        }

    }

    public static String toLatin1String(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];

        for (int i = 0; i != length; ++i) {
            // Masking with 0xff maps signed bytes to 0 to 255, so byte -23 becomes U+00E9 instead
            // of a negative char.
            chars[i] = (char) (bytes[i] & 0xff);
        }

        return new String(chars);
    }

    public static String toUpperAscii(String input) {
        char[] chars = input.toCharArray();
        boolean changed = false;

        for (int i = 0; i != chars.length; ++i) {
            char c = chars[i];
            if ('a' <= c && 'z' >= c) {
                // Only a to z move by 32 to A to Z; all other characters, including accented
                // letters, stay as they are.
                c -= 32;
                chars[i] = c;
                changed = true;
            }
        }

        // If nothing changed, the same instance is returned.
        return changed ? new String(chars) : input;
    }
}
