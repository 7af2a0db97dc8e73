/*
 * Pauses speech on a lasting or a brief focus loss, then refreshes the page's player. Ducking
 * losses and focus gains are ignored, so speech never resumes by itself.
 */
package ttssupport;

import android.media.AudioManager;

import tts.TTSImpl;

// Pauses speech when another app takes the audio focus.
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final TTSImpl impl;

    public AudioFocusListener(TTSImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            impl.pauseTTS();
            UtteranceListener.updatePlayerState(impl);
        }
    }
}
