// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

public class w0_2 {
    // The listener, or null when none is set.
    public d00 u;
}
