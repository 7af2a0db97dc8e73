// Stand-in for a background-work library internal that TaskRunner names; only the members it calls.
package u0;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class d_2 {
    // Enables or disables the app component with this class. A failure, such as a class not in
    // the manifest, is ignored.
    public static void a(Context context, Class<?> component, boolean enabled) {
        try {
            int state = enabled
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, component), state, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            // Nothing to do: the component stays as it was.
        }
    }
}
