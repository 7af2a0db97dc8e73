// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package androidx.work.impl.background.systemalarm;

// A component that TaskRunner switches on or off by class.
public class ConstraintProxy$NetworkStateProxy {
}
