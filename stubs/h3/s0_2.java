// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import java.util.EnumSet;

public class s0_2 {
    public final Consent consent = new Consent();
    public final StringPref g = new StringPref();

    public Consent x() {
        return consent;
    }

    /** Consent state; every type starts granted. */
    public static class Consent {
        public final EnumSet<h_2> granted = EnumSet.allOf(h_2.class);

        public boolean f(h_2 type) {
            return granted.contains(type);
        }
    }

    /** A stored string setting. */
    public static class StringPref {
        public String value;

        public void c(String value) {
            this.value = value;
        }
    }
}
