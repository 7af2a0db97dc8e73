// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class c_2 {
    // The property the condition sets.
    public a3_2 t;
}
