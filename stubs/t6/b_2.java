// Stand-in for an outside library internal that TaskRunner names; only the members it calls.
package t6;

public class b_2 {
    // Fails with a NullPointerException carrying the message.
    public static void h(String message) {
        throw new NullPointerException(message);
    }
}
