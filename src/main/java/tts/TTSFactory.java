package tts;

import android.content.Context;

/**
 * Abstract class that must be implemented, provides services that use TTS
 */
public abstract class TTSFactory {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TTSFactory sInstance;

    /**
     * Returns TTSFactory instance
     */
    public static TTSFactory getInstance() {
        if(sInstance == null) {
            try {
                // The implementation is loaded by name. It must be TTSImpl in this same package,
                // extend TTSFactory and have a public no-argument constructor.
                sInstance = Class.forName(
                        TTSFactory.class.getPackage().getName() + ".TTSImpl")
                        .asSubclass(TTSFactory.class).newInstance();
            } catch (Exception e) {
                // Any load or instantiation failure becomes IllegalStateException. sInstance stays
                // null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /**
     * Initialization of TTS
     *
     */
    public abstract void init(Context c, String text);

    /**
     * Called when text-to-speech should be paused
     */
    public abstract void pauseTTS();

    /**
     * Called when text-to-speech supposed to be stopped
     */
    public abstract void stopTTS();

    /**
     * Called to give text to text-to-speech and play sound
     */
    public abstract void say(String message);

    /**
     * @return whether TTS is currently active
     */
    public abstract boolean isTTS();

    public abstract int getCurrentSentenceIndex();
}
