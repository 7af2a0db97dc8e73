// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// Builder of c2_2. Once built, the next change first copies the message.
public class b2_2 {
    public c2_2 s = new c2_2();
    // True after f() has handed out s.
    public boolean t;

    // Replaces s with a copy so the built message is not changed.
    public void h() {
        c2_2 copy = new c2_2();
        copy.code = s.code;
        copy.params.addAll(s.params);
        s = copy;
    }

    public void k(e2_2 param) {
        if (t) {
            h();
            t = false;
        }
        s.params.add(param);
    }

    public c2_2 f() {
        t = true;
        return s;
    }
}
