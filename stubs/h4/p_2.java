// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h4;

// Runs upload jobs for a service.
public class p_2 {
    // The service; TaskRunner casts it to Service and to h3.o2_2.
    public Object s;
}
