// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

import java.util.Map;

// The listener TaskRunner expects behind w0_2.u. The stand-in ignores the events.
public class d00 implements qq {
    @Override
    public void a(String name, Map<String, String> params) {
    }
}
