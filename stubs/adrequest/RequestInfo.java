// Stand-in for the ads SDK: request details.
package adrequest;

import android.content.Context;

public final class RequestInfo {
    /** No device is a test device here. */
    public boolean isTestDevice(Context context) {
        return false;
    }
}
