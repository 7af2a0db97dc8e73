// Stand-in for the ads SDK: a banner view that never loads or shows an ad.
package ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.yf0;

/**
 * The banner calls live here so they work whether a caller holds an AdLoadable or an AdView.
 * The public fields let tests see what was set and how often a load was asked for.
 */
public class AdLoadable extends ViewGroup {
    public AdSize adSize;
    public String adUnitId;
    public yf0 adListener;
    public AdRequest lastRequest;
    public int loadCount;
    public boolean destroyed;

    public AdLoadable(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(yf0 listener) {
        this.adListener = listener;
    }

    /** Loads nothing; only counts the request. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
