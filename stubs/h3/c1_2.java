// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class c1_2 {
    public s0_2 h = new s0_2();
    public j0_2 i = new j0_2();
    public b1_2 j = new b1_2();
    public d3_2 l = new d3_2();
    public Names m = new Names();
    public x1_2 p = new x1_2();

    public static void g(Object component) {
        requireCreated(component);
    }

    public static void h(Object component) {
        requireCreated(component);
    }

    public static void i(Object component) {
        requireCreated(component);
    }

    /** Formats names for log messages; the stand-in returns them unchanged. */
    public static class Names {
        public String d(String name) {
            return name;
        }

        public String e(String name) {
            return name;
        }
    }

    private static void requireCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
