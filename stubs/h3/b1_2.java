// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class b1_2 {
    // Checks that the caller is off the main thread; the stand-in does not check.
    public void w() {
    }

    // The stand-in has no worker thread, so the task runs at once on the caller's thread.
    public void A(Runnable task) {
        task.run();
    }
}
