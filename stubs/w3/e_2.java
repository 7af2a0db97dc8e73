// Stand-in for an outside library internal that TaskRunner names; only the members it calls.
package w3;

// A callback that TaskRunner registers by id; it calls nothing on it.
public interface e_2 {
}
