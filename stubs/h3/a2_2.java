// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public class a2_2 extends h1 {
}
