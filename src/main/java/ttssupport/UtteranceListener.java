package ttssupport;

import android.speech.tts.UtteranceProgressListener;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import app.prefs.PrefsHelper;
import tts.TTSImpl;

// Counts the sentences that have started and ends speech after the last one.
public final class UtteranceListener extends UtteranceProgressListener {
    public final TTSImpl impl;

    public UtteranceListener(TTSImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onStart(String utteranceId) {
        // Silences between sentences are not counted, nor anything heard after the engine was
        // shut down by a pause or stop.
        if (TTSImpl.ttsOf(impl) != null && ("done".equals(utteranceId) || "last".equals(utteranceId))) {
            int started = TTSImpl.sentencesCurrentOf(impl) + 1;
            TTSImpl.setSentencesCurrent(impl, started);
            PrefsHelper.saveSentenceIndex(TTSImpl.contextOf(impl), String.valueOf(started));
        }
    }

    @Override
    public final void onDone(String utteranceId) {
        if (TTSImpl.ttsOf(impl) != null && "last".equals(utteranceId)) {
            TTSImpl.runResetTTS(impl);
            updatePlayerState(impl);
        }
    }

    @Override
    public final void onError(String utteranceId) {
    }

    /**
     * Asks the page behind the service's WebView to refresh its player from android.isTTS().
     */
    public static void updatePlayerState(TTSImpl impl) {
        WeakReference ref = TTSImpl.webViewRefOf(impl);
        final WebView webView = ref != null ? (WebView) ref.get() : null;
        if (webView != null) {
            // Engine callbacks may arrive off the UI thread.
            webView.post(() -> webView.evaluateJavascript("updatePlayerState(android.isTTS());", null));
        }
    }
}
