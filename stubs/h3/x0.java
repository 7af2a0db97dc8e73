// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class x0 {
    // Engine configs by app id.
    public final h.i_2 i = new h.i_2();
    // Loaded engines by app id.
    public final w0_2 k = new w0_2();

    public x0() {
        k.f = this;
    }

    // Checks that the caller is on the worker thread; the stand-in does not check.
    public void t() {
    }

    // Loads the config for an app id; the stand-in has no config source.
    public void y(String appId) {
    }

    // Builds an engine from a config; the stand-in builds none, so the engine cache only holds
    // what callers put there.
    public void z(String appId, com.google.android.gms.internal.measurement.t1_2 config) {
    }
}
