// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

import v1.d2_2;

// Generates ad signals for a request.
public class hu {
    public final int format;
    public final Context context;
    public final d2_2 request;

    public hu(int format, Context context, d2_2 request) {
        this.format = format;
        this.context = context;
        this.request = request;
    }

    // Starts generation; the stand-in has no ads service, so the callback is never called.
    public void l(j2.a_2 callback) {
    }
}
