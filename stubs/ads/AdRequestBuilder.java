// Stand-in for the ads SDK: builder of an ad request.
package ads;

public final class AdRequestBuilder {
    public final int flags;

    public AdRequestBuilder(int flags) {
        this.flags = flags;
    }
}
