// Stand-in for the ads SDK's banner view; all behaviour is in AdLoadable.
package ads;

import android.content.Context;

public class AdView extends AdLoadable {
    public AdView(Context context) {
        super(context);
    }
}
