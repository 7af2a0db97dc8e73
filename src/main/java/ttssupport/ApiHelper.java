/*
 * Wraps platform calls that exist only on newer API levels so callers can keep them behind a level
 * check. The calls cover the speech notification channel and its setup, a receiver registration
 * and audio-focus requests.
 */
package ttssupport;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

// Calls that exist only on newer API levels; callers check the level first.
public final class ApiHelper {
    private ApiHelper() {
    }

    public static NotificationChannel newNotificationChannel() {
        // Channel "1" is the one TTSService posts its notification to.
        return new NotificationChannel("1", "Text to speech", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setUpChannel(NotificationChannel channel) {
        // The player notification is silent.
        channel.setSound(null, null);
        channel.enableVibration(false);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // AUDIOFOCUS_GAIN asks for focus with no expected end.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static int requestAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        // Returns one of the AudioManager AUDIOFOCUS_REQUEST_ codes.
        return audioManager.requestAudioFocus(request);
    }

    public static int abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
