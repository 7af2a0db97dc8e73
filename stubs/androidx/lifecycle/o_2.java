// Stand-in for the support library's foreground-service helper: starts the service in the
// foreground as a media-playback service.
package androidx.lifecycle;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class o_2 {
    private o_2() {
    }

    public static void o(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
