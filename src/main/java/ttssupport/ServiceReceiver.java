/*
 * Handles broadcasts for TTSService. Kind 0 reacts only to ACTION_STOP: it stops the service's
 * listening, removes its notification, then refreshes the page's player from the shared TTSFactory
 * instance.
 */
package ttssupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tts.TTSFactory;
import tts.TTSImpl;
import tts.TTSService;

// Receiver of the speech service; kind 0 handles the notification's Stop action.
public final class ServiceReceiver extends BroadcastReceiver {
    public final int kind;
    public final TTSService service;

    public ServiceReceiver(int kind, TTSService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other kind or action does nothing.
        switch (kind) {
            case 0:
                if (TTSService.ACTION_STOP.equals(intent.getAction())) {
                    service.stopListen();
                    service.removeNotification();
                    UtteranceListener.updatePlayerState((TTSImpl) TTSFactory.getInstance());
                }
                break;
        }
    }
}
