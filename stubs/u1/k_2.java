// Stand-in for an ads library internal that TaskRunner names; only the members it calls.
package u1;

import java.time.Clock;

// Shared services of the ads library.
public class k_2 {
    public static final k_2 C = new k_2();

    public final x1.j_2 f = new x1.j_2();
    public final Clock k = Clock.systemUTC();
}
