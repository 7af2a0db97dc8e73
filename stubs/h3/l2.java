// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class l2 extends h1 {
    // The bound measurement service, or null while unbound.
    public c0_2 e;

    // Called after each successful service call; the stand-in keeps no idle timer.
    public void C() {
    }
}
