package ttssupport;

import android.speech.tts.TextToSpeech;

import tts.TTSImpl;

// Speaks the text once the engine has started; an engine that failed to start is dropped.
public final class InitListener implements TextToSpeech.OnInitListener {
    public final TTSImpl impl;
    public final String text;

    public InitListener(TTSImpl impl, String text) {
        this.impl = impl;
        this.text = text;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            TTSImpl.runConfigureTextToSpeech(impl);
            impl.say(text);
        } else {
            TTSImpl.clearTts(impl);
        }
    }
}
