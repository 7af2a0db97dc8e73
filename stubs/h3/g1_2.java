// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class g1_2 {
    public y2_2 r;

    // Logs the event; the stand-in keeps no event log.
    public void U(s event, f3_2 appData) {
    }
}
