// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class s {
    // Event name.
    public final String r;
    public final r_2 s;
    // Origin.
    public final String t;
    // Time in milliseconds.
    public final long u;

    public s(String r, r_2 s, String t, long u) {
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
    }

    @Override
    public String toString() {
        return "origin=" + t + ",name=" + r + ",params=" + s;
    }
}
