// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.measurement;

// Thrown by the rule engine when a rule fails.
public class u0_2 extends Exception {
}
