// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class f3_2 {
    // App id.
    public String r;
    // Second app id, used in error logs.
    public String s;
}
