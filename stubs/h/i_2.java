// Stand-in for an outside library internal that TaskRunner names; only the members it calls.
package h;

import java.util.HashMap;

// A map whose keys and values are untyped, as TaskRunner uses it.
public class i_2 extends HashMap<Object, Object> {
}
