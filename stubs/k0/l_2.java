// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package k0;

// Logger for the background-work library.
public class l_2 {
    private static final l_2 INSTANCE = new l_2();

    public static l_2 e() {
        return INSTANCE;
    }

    // Debug message; the stand-in drops it.
    public void c(String tag, String message) {
    }
}
