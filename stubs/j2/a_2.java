// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package j2;

// Callback for ad signals; TaskRunner only passes it on.
public interface a_2 {
}
