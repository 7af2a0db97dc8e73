/*
 * Runs speech as a foreground service and forwards playback commands to the TTSFactory singleton.
 * Each start command creates the notification channel on API 26 and up, posts an ongoing
 * notification whose stop action broadcasts ACTION_STOP to a registered ServiceReceiver, and
 * passes the intent's "text" extra to initTTS. Bound clients receive a TTSBinder and call say,
 * pauseListen, stopListen and the index and locale helpers. The locale helpers query the public
 * textToSpeech field and fall back to the device locale when it is null.
 */
package tts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import ttssupport.ApiHelper;
import ttssupport.ServiceReceiver;
import ttssupport.TTSBinder;

import com.DraviLix.MainActivity;
import com.DraviLix.R;

import notifications.NotificationAction;
import notifications.NotificationBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TTSService - Handles Text-to-Speech functionality in background
 * Provides:
 * - Background text-to-speech processing
 * - Voice/language selection
 * - Playback control (pause/stop)
 * - Sentence navigation
 * - Notification controls
 */
public class TTSService extends Service {

    /**
     * The id is fixed, so each startForeground call replaces the same notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 1;
    /**
     * This is the broadcast action of the notification's stop button; the stop intent is limited
     * to this app's package.
     */
    public static final String ACTION_STOP = "com.DraviLix.ACTION_STOP";

    public TextToSpeech textToSpeech = null;
    public String languageISO3 = null;
    public String countryISO3 = null;
    public float speechSpeed = 1;
    private TTSFactory ttsImpl;
    /**
     * onBind returns this same binder to every client.
     */
    private final IBinder binder = new TTSBinder(this);
    private final String CHANNEL_ID = "1";

    private BroadcastReceiver stopReceiver = null;

    private WeakReference<WebView> webViewRef;

    /**
     * Creates notification channel for Android 8.0+
     */
    private void createNotificationChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ApiHelper.newNotificationChannel();
            ApiHelper.setUpChannel(channel);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Gets 3-letter country code from device locale
     */
    private String getDeviceCountry3Letters() {
        // As a side effect, setLanguage switches the engine to the device locale. "USA" is
        // returned only when that locale is missing data or unsupported; otherwise, or when there
        // is no engine, the device's three-letter country is returned.
        if (textToSpeech != null) {
            Locale deviceLocale = new Locale(Locale.getDefault().getISO3Language(), Locale
                    .getDefault().getISO3Country());
            int result = textToSpeech.setLanguage(deviceLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                return "USA";
            }
        }
        return Locale.getDefault().getISO3Country();
    }

    /**
     * Gets 3-letter language code from device locale
     */
    private String getDeviceLang3Letters() {
        // Works like getDeviceCountry3Letters, including the setLanguage side effect, but returns
        // "eng" as the fallback language.
        if (textToSpeech != null) {
            Locale deviceLocale = new Locale(Locale.getDefault().getISO3Language(), Locale
                    .getDefault().getISO3Country());
            int result = textToSpeech.setLanguage(deviceLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                return "eng";
            }
        }
        return Locale.getDefault().getISO3Language();
    }

    /**
     * Starts foreground notification with stop action
     */
    private void startNotification() {
        Intent notificationIntent = new Intent(this,
                MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE makes the pending intent
        // unmodifiable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(ACTION_STOP);
        stopIntent.setPackage(getPackageName());
        // FLAG_UPDATE_CURRENT updates an existing matching pending intent in place instead of
        // creating a new one.
        PendingIntent stopActionIntent = PendingIntent.getBroadcast(this, 0,
                stopIntent, PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder notification = new NotificationBuilder(TTSService.this, CHANNEL_ID);
        // The title, text and ticker all show the app name, shortened through
        // limitCharSequenceLength.
        notification.contentTitle = NotificationBuilder.limitCharSequenceLength(getText(R.string.app_name));
        notification.contentText = NotificationBuilder.limitCharSequenceLength(getText(R.string.app_name));
        notification.platformNotification.icon = R.drawable.ic_baseline_volume_up_24_white;
        notification.contentIntent = pendingIntent;
        notification.platformNotification.tickerText = NotificationBuilder.limitCharSequenceLength(getText(R.string.app_name));
        notification.ongoing = true;

        NotificationAction stopAction = new NotificationAction(
                R.drawable.ic_baseline_volume_up_24_white, getString(R.string.stop),
                stopActionIntent);
        notification.actions.add(stopAction);

        // On API 29 and up, the foreground service is declared with the media playback type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ONGOING_NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(ONGOING_NOTIFICATION_ID, notification.build());
        }

        // A further start command replaces the receiver registered by the one before.
        if (stopReceiver != null) unregisterReceiver(stopReceiver);
        stopReceiver = new ServiceReceiver(0, this);

        IntentFilter intentFilter = new IntentFilter(ACTION_STOP);
        // From API 33, registration goes through ApiHelper.registerReceiverCompat; older versions
        // use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApiHelper.registerReceiverCompat(this, stopReceiver, intentFilter);
        } else {
            registerReceiver(stopReceiver, intentFilter);
        }
    }

    /**
     * Changes speech speed
     */
    public void changeSpeed(String requestedSpeed) {
        // Float.parseFloat throws NumberFormatException on a non-numeric string and
        // NullPointerException on null. The stored speed is not passed to any engine in this
        // class.
        speechSpeed = Float.parseFloat(requestedSpeed);
    }

    /**
     * Builds HTML options string for available languages
     */
    public String getAllLocales() {
        // Builds one option element for each available locale that the engine supports with both
        // language and country, and returns an empty string when textToSpeech is null. Each value
        // joins the three-letter codes, for example "eng-USA", and only the first locale matching
        // languageISO3 and countryISO3 is marked selected.
        String options = "";
        boolean selected = false;
        Locale[] locales = Locale.getAvailableLocales();
        List<String> languages = new ArrayList<>();
        for (Locale loc : locales) {
            if ((textToSpeech != null)
                    && (textToSpeech.isLanguageAvailable(loc) == TextToSpeech.LANG_COUNTRY_AVAILABLE)) {
                languages.add(loc.getDisplayLanguage());
                String name = loc.getDisplayName();
                String optionValue = loc.getISO3Language() + "-"
                        + loc.getISO3Country();
                if ((loc.getISO3Language().equals(languageISO3))
                        && (loc.getISO3Country().equals(countryISO3))
                        && (!selected)) {
                    options += "<option value='" + optionValue
                            + "' selected='selected'>" + name + "</option>";
                    selected = true;
                } else {
                    options += "<option value='" + optionValue + "'>" + name
                            + "</option>";
                }
            }
        }
        return options;
    }

    /**
     * Returns one below the implementation's index: 5 gives 4, while 0 or any negative gives 0.
     * ttsImpl is set only by initTTS, pauseListen or stopListen, so before any of them this
     * returns 0.
     */
    public int getCurrentSentenceIndex() {
        if (ttsImpl != null) {
            int index = ttsImpl.getCurrentSentenceIndex();
            if (index >= 1)
                return index - 1;
        }
        return 0;
    }

    /**
     * Initializes TTS with text
     */
    public void initTTS(String text) {
        // The application context is passed, so the singleton is never handed this service as its
        // context.
        Context c = getApplicationContext();
        ttsImpl = TTSFactory.getInstance();
        if (ttsImpl != null) {
            ttsImpl.init(c, text);
        }
    }

    public boolean isTTS() {
        return (ttsImpl != null && ttsImpl.isTTS());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotificationChannel();
        startNotification();
        // A null intent leaves the notification posted but starts no speech. Without extras, the
        // text is "Error"; extras that lack a "text" key give null.
        if (intent != null) {
            String text = "Error";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                text = bundle.getString("text");
            }
            initTTS(text);
        }
        // Service is not restarted automatically after being killed
        return Service.START_NOT_STICKY;
    }

    /**
     * Pauses TTS playback
     */
    public void pauseListen() {
        // Fetches the singleton first, so pausing works even if initTTS never ran in this service
        // instance.
        ttsImpl = TTSFactory.getInstance();
        if (ttsImpl != null) {
            ttsImpl.pauseTTS();
        }
    }

    /**
     * Removes notification with proper receiver cleanup
     */
    public void removeNotification() {
        // A failure to unregister is ignored and the field is cleared either way, so a later
        // startNotification does not unregister it again. stopForeground(true) also removes the
        // notification.
        if (stopReceiver != null) {
            try {
                unregisterReceiver(stopReceiver);
            } catch (Exception ignored) {
            }
            stopReceiver = null;
        }
        stopForeground(true);
    }

    /**
     * Speaks text
     */
    public void say(String text) {
        // Requires ttsImpl to have been set first by initTTS, pauseListen or stopListen. The
        // implementation drops the text while its engine is not ready.
        ttsImpl.say(text);
    }

    // Set WebView reference
    public void setWebViewReference(WebView webView) {
        // The reference is always stored here, but it is forwarded to TTSImpl only when ttsImpl is
        // already set; a later initTTS does not forward it.
        this.webViewRef = new WeakReference<>(webView);
        // Pass WebView reference to TTSImpl
        if (ttsImpl != null && ttsImpl instanceof TTSImpl) {
            ((TTSImpl) ttsImpl).setWebViewReference(webView);
        }
    }

    /**
     * Stops TTS completely
     */
    public void stopListen() {
        // Like pauseListen, this fetches the singleton before acting, and stopping also resets the
        // stored sentence index to 0.
        ttsImpl = TTSFactory.getInstance();
        if (ttsImpl != null) {
            ttsImpl.stopTTS();
        }
    }
}
