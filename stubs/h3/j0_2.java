// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class j0_2 {
    public final Channel g = new Channel();
    public final Channel j = new Channel();
    public final Channel l = new Channel();
    public final Channel m = new Channel();
    public final Channel o = new Channel();

    // Wraps an app id for a log message; the stand-in passes it through.
    public static Object z(String appId) {
        return appId;
    }

    /** One log level. The stand-in drops every message. */
    public static class Channel {
        public void e(String message) {
        }

        public void f(Object arg, String message) {
        }

        public void g(String message, Object arg1, Object arg2) {
        }
    }
}
