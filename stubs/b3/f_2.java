// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package b3;

// Holds three values.
public class f_2 {
    public Object s;
    public Object t;
    public Object u;
}
