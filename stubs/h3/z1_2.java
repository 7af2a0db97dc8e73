// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import app.task.TaskRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class z1_2 implements Runnable {
    public final TaskRunner runner;
    public final int responseCode;
    public final IOException error;
    public final byte[] body;
    public final Map<String, List<String>> headers;

    public z1_2(TaskRunner runner, int responseCode, IOException error, byte[] body, Map<String, List<String>> headers) {
        this.runner = runner;
        this.responseCode = responseCode;
        this.error = error;
        this.body = body;
        this.headers = headers;
    }

    // The response stays in the fields; the stand-in has no callback to hand it to.
    @Override
    public void run() {
    }
}
