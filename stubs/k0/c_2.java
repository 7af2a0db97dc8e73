// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package k0;

// Constraints on when work may run.
public class c_2 {
    // No constraints.
    public static final c_2 i = new c_2();
}
