// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class h1 {
    // The component that owns this part.
    public c1_2 b;
}
