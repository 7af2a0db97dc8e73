// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package v0;

import java.util.concurrent.ExecutionException;

// A future result. get blocks until set is called.
public class i_2 {
    private Object value;
    private boolean done;

    public synchronized void set(Object value) {
        this.value = value;
        this.done = true;
        notifyAll();
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return value;
    }
}
