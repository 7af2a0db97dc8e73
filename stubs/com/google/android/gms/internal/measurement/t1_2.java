// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// An engine config for one app.
public class t1_2 {
    public int ruleCount;

    public int l() {
        return ruleCount;
    }
}
