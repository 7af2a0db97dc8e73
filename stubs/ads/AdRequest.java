// Stand-in for the ads SDK: an ad request.
package ads;

import adrequest.RequestInfo;

public final class AdRequest {
    public final RequestInfo requestInfo;

    public AdRequest(AdRequestBuilder builder) {
        this.requestInfo = new RequestInfo();
    }
}
