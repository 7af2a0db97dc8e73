// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package o1;

import v1.d2_2;

// An ad request built from e_2.
public class f_2 {
    public final d2_2 a;

    public f_2(e_2 builder) {
        this.a = new d2_2(builder.extras);
    }
}
