// Stand-in for the ads SDK: told when initialization has finished.
package ads;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
