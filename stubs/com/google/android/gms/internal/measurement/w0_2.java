// Stand-in for the analytics library's internal log-event task: running it keeps the event in its
// client.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class w0_2 implements Runnable {
    public final c1_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromApp;

    public w0_2(c1_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }

    @Override
    public void run() {
        client.logged.add(this);
    }
}
