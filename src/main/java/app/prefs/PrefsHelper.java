package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// The app's default preferences: speech settings, the chosen language and voice, and the sentence
// to resume speaking from.
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveSentenceIndex(Context context, String index) {
        getPreferences(context).edit().putString("tts_sentences_current", index).commit();
    }
}
