// Stand-in for the analytics SDK's entry point: one client per process that keeps what was logged.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.c1_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final c1_2 a = new c1_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
