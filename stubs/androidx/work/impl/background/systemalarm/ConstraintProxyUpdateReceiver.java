// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxyUpdateReceiver {
    // Log tag.
    public static final String a = "ConstrntProxyUpdtRecvr";
}
