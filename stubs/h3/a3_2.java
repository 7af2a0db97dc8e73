// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class a3_2 {
    public Object value;

    public Object c() {
        return value;
    }
}
