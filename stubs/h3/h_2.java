// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

public enum h_2 {
    ANALYTICS_STORAGE
}
