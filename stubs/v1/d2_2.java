// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package v1;

import android.os.Bundle;

// The data of an ad request.
public class d2_2 {
    public final Bundle extras;

    public d2_2(Bundle extras) {
        this.extras = extras;
    }
}
