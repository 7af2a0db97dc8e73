// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// An event parameter; TaskRunner only asks it for a builder.
public class f2_2 {
    public static e2_2 p() {
        return new e2_2();
    }
}
