// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import java.util.concurrent.atomic.AtomicReference;

public class x1_2 {
    // Cached app instance id. TaskRunner also sets it to an untyped null, so it holds Object.
    public final AtomicReference<Object> h = new AtomicReference<>();
}
