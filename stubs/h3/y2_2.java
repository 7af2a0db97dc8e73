// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import java.time.Clock;

public class y2_2 {
    public x0 a = new x0();
    // The event store; null until one is set.
    public l_2 c;
    public n0_2 g = new n0_2();
    public j0_2 log = new j0_2();
    public d3_2 utils = new d3_2();

    public static void G(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    // Checks that the caller is on the worker thread; the stand-in does not check.
    public void a() {
    }

    public j0_2 c() {
        return log;
    }

    public d3_2 O() {
        return utils;
    }

    public Clock T() {
        return Clock.systemUTC();
    }

    // The next methods record events and properties. The stand-in stores nothing.

    public void i(s event, String appId) {
    }

    public void m(c_2 conditional, f3_2 appData) {
    }

    public void p(c_2 conditional, f3_2 appData) {
    }

    public void n(a3_2 property, f3_2 appData) {
    }

    public void r(a3_2 property, f3_2 appData) {
    }
}
