package ttssupport;

import android.os.Binder;

import tts.TTSService;

// Binder of the in-process speech service; bound clients read the service from it.
public final class TTSBinder extends Binder {
    public final TTSService service;

    public TTSBinder(TTSService service) {
        this.service = service;
    }
}
