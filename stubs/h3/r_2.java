// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.os.Bundle;

public class r_2 {
    public final Bundle r;

    public r_2(Bundle r) {
        this.r = r;
    }

    // Returns a copy, so callers cannot change the stored parameters.
    public Bundle c() {
        return new Bundle(r);
    }

    @Override
    public String toString() {
        return r.toString();
    }
}
