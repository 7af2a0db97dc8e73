// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package o1;

import android.os.Bundle;

// Builder of an ad request.
public class e_2 {
    public final int format;
    public Bundle extras = new Bundle();

    public e_2(int format) {
        this.format = format;
    }

    // Sets the extras and returns this builder.
    public e_2 f(Bundle extras) {
        this.extras = extras;
        return this;
    }
}
