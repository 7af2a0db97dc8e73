// Stand-in for a library's precondition helper.
package check;

public class Preconditions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
