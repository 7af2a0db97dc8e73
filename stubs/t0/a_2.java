// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package t0;

// A work spec.
public class a_2 {
    // Its constraints.
    public k0.c_2 j;
}
