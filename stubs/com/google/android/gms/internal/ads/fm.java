// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package com.google.android.gms.internal.ads;

// Callback for an ad signal request; TaskRunner only passes it on.
public interface fm {
}
