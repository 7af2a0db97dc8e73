// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

// The rule engine. The stand-in has no rules, so it keeps each event as it is.
public class e0_2 {
    // s: the original event, t: the event after the rules, u: an ArrayList of created events.
    public final b3.f_2 c = new b3.f_2();

    public boolean b(b_2 event) throws u0_2 {
        c.s = event;
        c.t = event;
        c.u = new ArrayList<b_2>();
        return true;
    }
}
