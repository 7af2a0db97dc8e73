/*
 * The action code given at construction selects one branch of run(). Both pickers return their
 * results to the activity under their own request codes. The speak branch reads a cache file
 * written elsewhere and then posts a DeferredTask with code 4 to the WebView. The pause and stop
 * branches touch the service only while it is bound.
 */
package app.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.DraviLix.MainActivity;
import app.task2.DeferredTask;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

// Actions for TtsBridge: open the file pickers, create the TextToSpeech engine, speak the
// pending text file, pause or stop listening, and open the system TTS settings.
public final class TtsActionTask implements Runnable {
    public final int action;
    public final TtsBridge owner;

    public TtsActionTask(TtsBridge owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Pick a PDF document.
                Activity activity = owner.activity;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                // Request code 1001 marks the PDF-only pick, apart from the 1002 pick below.
                activity.startActivityForResult(intent, 1001);
                return;
            }
            case 1: {
                // Pick a PDF, plain text or markdown document.
                Activity activity = owner.activity;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The wildcard type combined with EXTRA_MIME_TYPES lets the picker offer just the
                // three listed types.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,
                        new String[]{"application/pdf", "text/plain", "text/markdown"});
                // The flag asks for read access to the chosen URI so its content can be opened
                // later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, 1002);
                return;
            }
            case 2: {
                MainActivity activity = owner.activity;
                // The listener keeps this task so it can reach owner.activity.webView once the
                // engine reports readiness.
                TtsInitListener listener = new TtsInitListener(this);
                // Each run of this action replaces the engine stored in the owner with a new one.
                owner.textToSpeech = new TextToSpeech(activity, listener);
                return;
            }
            case 3: {
                MainActivity activity = owner.activity;
                try {
                    File file = new File(owner.currentContext.getCacheDir(), "tts_pending.txt");
                    // The buffer is sized from the file length; a missing file then fails when the
                    // stream opens, which the catch below handles.
                    byte[] data = new byte[(int) file.length()];
                    FileInputStream fin = new FileInputStream(file);
                    fin.read(data);
                    fin.close();
                    String text = new String(data, StandardCharsets.UTF_8);
                    // The bytes are decoded as UTF-8 before speaking starts.
                    activity.startTts(text);
                    // Posting puts the task on the WebView's message queue, so it runs later on
                    // the UI thread rather than immediately.
                    activity.webView.post(new DeferredTask(4, this));
                } catch (Exception e) {
                    Log.e("TTS", "speakFromTempFile error: " + e.getMessage());
                    // Any read failure clears ttsRunning so the flag does not stay set.
                    activity.ttsRunning = false;
                }
                return;
            }
            case 4: {
                MainActivity activity = owner.activity;
                // The flag is cleared even when the service is not bound.
                activity.ttsRunning = false;
                // ttsBound is set by TtsServiceConnection and guards the use of activity.tts.
                if (activity.ttsBound) {
                    activity.tts.pauseListen();
                }
                return;
            }
            case 5: {
                MainActivity activity = owner.activity;
                activity.ttsRunning = false;
                if (activity.ttsBound) {
                    activity.tts.stopListen();
                }
                return;
            }
            default: {
                Context context = owner.activity;
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen open in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
