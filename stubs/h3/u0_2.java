// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

// Callback for a network response; TaskRunner only stores it.
public interface u0_2 {
}
