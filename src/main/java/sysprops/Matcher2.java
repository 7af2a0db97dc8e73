/*
 * Cloneable predicate whose matches method tests one object.
 */
package sysprops;

public interface Matcher2 extends Cloneable {
    boolean matches(Object o);
}
