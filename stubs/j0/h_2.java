// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package j0;

import android.content.Context;

public class h_2 {
    // The object this one works for; TaskRunner casts it to the analytics processor.
    public Object s;

    // Requests ad signals; the stand-in has no ads service, so the callback is never called.
    public static void l(Context context, o1.f_2 request, com.google.android.gms.internal.ads.fm callback) {
    }
}
