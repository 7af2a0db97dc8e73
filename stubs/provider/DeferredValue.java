// Stand-in for a library's deferred value: EMPTY until a value is provided.
package provider;

import check.Preconditions;

public class DeferredValue {
    public static final Object EMPTY = new Object();

    public Object value = EMPTY;
    public Preconditions handler;

    public DeferredValue(Preconditions handler) {
        this.handler = handler;
    }
}
