/*
 * Receives the bind result for the TTS service. On connect it publishes the service and sets
 * ttsBound, which TtsActionTask checks before pausing or stopping. On disconnect only the flag is
 * cleared.
 */
package app.tts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.DraviLix.MainActivity;
import ttssupport.TTSBinder;
import app.task2.DeferredTask;

// Connection to the TTS service: stores the bound service in MainActivity and gives it the WebView.
public final class TtsServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public TtsServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the binder to be a TTSBinder; any other binder throws
        // ClassCastException.
        TTSBinder binder = (TTSBinder) iBinder;
        activity.tts = binder.service;
        activity.ttsBound = true;
        // The service gets the WebView only if it exists when the connection arrives.
        if (activity.ttsWebView != null) {
            activity.tts.setWebViewReference(activity.ttsWebView);
        }
        if (activity.webView != null) {
            // The follow-up task is skipped when there is no main WebView to post to.
            activity.webView.post(new DeferredTask(3, this));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e("service", "onServiceDisconnected");
        // activity.tts keeps its reference; only the flag marks the service unusable.
        activity.ttsBound = false;
    }
}
