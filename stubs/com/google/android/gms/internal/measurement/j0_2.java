// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// Receives an answer from the analytics service; TaskRunner only passes it on.
public interface j0_2 {
}
