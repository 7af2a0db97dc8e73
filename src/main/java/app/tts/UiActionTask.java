/*
 * Each run performs one action picked by the code, using value as its only argument: a message, an
 * asset path, text to speak or a preference string.
 */
package app.tts;

import android.widget.Toast;

import app.prefs.PrefsHelper;

// UI actions for TtsBridge: show a toast, load an asset page, start speaking, or save the
// speech speed or pitch.
public final class UiActionTask implements Runnable {
    public final int action;
    public final TtsBridge owner;
    public final String value;

    public UiActionTask(TtsBridge owner, String value, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Toast.makeText(owner.activity, value, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                owner.activity.webView.loadUrl("file:///android_asset/" + value);
                break;
            case 2:
                owner.activity.startTts(value);
                break;
            case 3:
                // commit() writes synchronously and the value is stored unparsed as a string.
                PrefsHelper.getPreferences(owner.activity).edit().putString("tts_speed_key", value).commit();
                break;
            // Every code above 3 saves the pitch.
            default:
                PrefsHelper.getPreferences(owner.activity).edit().putString("tts_pitch_key", value).commit();
                break;
        }
    }
}
