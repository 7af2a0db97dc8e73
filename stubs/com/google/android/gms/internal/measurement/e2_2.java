// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// Builder of one event parameter.
public class e2_2 {
    public String name;
    public Object value;

    public void j(String name) {
        this.name = name;
    }
}
