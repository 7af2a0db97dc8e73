// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Reports pings built from a base set of parameters.
public class he0 {
    // Base parameters added to every ping.
    public final Map<String, String> a = new ConcurrentHashMap<>();

    // Sends a ping; the stand-in has no network side, so it drops it.
    public void b(Map<String, String> params) {
    }
}
