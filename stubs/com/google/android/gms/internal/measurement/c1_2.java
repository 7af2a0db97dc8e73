// Stand-in for the analytics library's internal client that MainActivity.analytics holds:
// it logs nothing anywhere, it keeps every event it is given.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class c1_2 {
    public final List<w0_2> logged = new ArrayList<>();

    public void b(w0_2 event) {
        event.run();
    }
}
