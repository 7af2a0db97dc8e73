package app.tts;

import android.speech.tts.TextToSpeech;

// Tells the page when the system text-to-speech engine has initialized without error.
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsActionTask owner;

    public TtsInitListener(TtsActionTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onInit(int status) {
        // Any status but ERROR counts as ready. On ERROR the page is never told, so
        // textToSpeechReady() doesn't fire.
        if (status != TextToSpeech.ERROR) {
            // Triggers the web-side textToSpeechReady() callback.
            owner.owner.activity.webView.loadUrl("javascript:textToSpeechReady('');");
        }
    }
}
