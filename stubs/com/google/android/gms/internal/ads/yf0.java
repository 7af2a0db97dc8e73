// Stand-in for the ads SDK: the banner's ad listener. The stand-in banner never loads, so it is
// never called.
package com.google.android.gms.internal.ads;

import com.DraviLix.MainActivity;

public final class yf0 {
    public final MainActivity activity;

    public yf0(MainActivity activity) {
        this.activity = activity;
    }
}
