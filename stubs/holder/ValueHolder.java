// Stand-in for a library's value holder: supplies one value.
package holder;

public interface ValueHolder {
    Object get();
}
