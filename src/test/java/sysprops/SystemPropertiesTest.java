/*
 * Plain JUnit tests, with no Robolectric runner, of the SystemProperties lookup order and isTrue,
 * and of AsciiUtils. Each test may fill SystemProperties.overrides, which clearThreadMap empties
 * afterwards.
 */
package sysprops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class SystemPropertiesTest {

    @After
    public void clearThreadMap() {
        // Removes the override map after each test so that it cannot affect later tests run on the
        // same thread.
        SystemProperties.overrides.remove();
    }

    @Test
    public void securityPropertyThenThreadMapThenSystemProperty() {
        Map<String, String> map = new HashMap<>();
        map.put("sp.test.all", "thread");
        map.put("sp.test.two", "thread");
        SystemProperties.overrides.set(map);
        Security.setProperty("sp.test.all", "security");
        System.setProperty("sp.test.all", "system");
        System.setProperty("sp.test.two", "system");
        System.setProperty("sp.test.one", "system");

        assertEquals("security", SystemProperties.getProperty("sp.test.all"));
        assertEquals("thread", SystemProperties.getProperty("sp.test.two"));
        assertEquals("system", SystemProperties.getProperty("sp.test.one"));
        assertNull(SystemProperties.getProperty("sp.test.none"));
    }

    @Test
    public void isTrueOnlyForTrueInAnyCase() {
        // Only "true" in any letter case counts. Longer words such as "trues", other yes-words and
        // missing keys are all false.
        System.setProperty("sp.true.upper", "TrUe");
        System.setProperty("sp.true.longer", "trues");
        System.setProperty("sp.true.other", "yes");
        assertTrue(SystemProperties.isTrue("sp.true.upper"));
        assertFalse(SystemProperties.isTrue("sp.true.longer"));
        assertFalse(SystemProperties.isTrue("sp.true.other"));
        assertFalse(SystemProperties.isTrue("sp.true.missing"));
    }

    @Test
    public void asciiUtilsChangesOnlyAsciiLetters() {
        // Each byte is read as unsigned, so -1 becomes U+00FF and 65 becomes 'A'.
        assertEquals("\u00ffA", AsciiUtils.toLatin1String(new byte[]{-1, 65}));
        // Only ASCII letters are upper-cased; the non-ASCII ä is left as it is.
        assertEquals("ABC\u00e4", AsciiUtils.toUpperAscii("abC\u00e4"));
        String upper = "ABC";
        // Input that is already upper case comes back as the very same instance.
        assertSame(upper, AsciiUtils.toUpperAscii(upper));
    }
}
