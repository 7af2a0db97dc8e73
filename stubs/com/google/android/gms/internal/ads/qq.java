// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

import java.util.Map;

// Listener for a named event with parameters.
public interface qq {
    void a(String name, Map<String, String> params);
}
