// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class k1_2 {
    // Parallel tables of names: a name at index i in c maps to the name at index i in a.
    public static final String[] a = {};
    public static final String[] c = {};

    public static String f(String name, String[] from, String[] to) {
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
