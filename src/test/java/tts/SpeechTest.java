/*
 * Robolectric tests of the speech path: a TtsBridge call writes the text to a temp file,
 * TTSService is started, and a shadowed TextToSpeech engine speaks. setUp clears the TTSFactory
 * instance, builds the activity, swaps in the PageRecorder, creates the service and registers its
 * binder for bindService. speakFromPage drives one Speak press through to engine init. The tests
 * cover sentence splitting, pause, stop and resume with the index saved under
 * tts_sentences_current, rate and pitch, language and voice lists, the offline voice fallback,
 * chunked long texts and audio focus.
 */
package tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.DraviLix.MainActivity;
import com.DraviLix.PageRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.prefs.PrefsHelper;
import app.tts.TtsBridge;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /** Keeps the utterance ids the engine reports, then hands them on. */
    static class IdRecorder extends UtteranceProgressListener {
        final List<String> started = new ArrayList<>();
        final UtteranceProgressListener next;

        IdRecorder(UtteranceProgressListener next) {
            this.next = next;
        }

        @Override
        public void onStart(String id) {
            started.add(id);
            next.onStart(id);
        }

        @Override
        public void onDone(String id) {
            next.onDone(id);
        }

        @Override
        public void onError(String id) {
            next.onError(id);
        }
    }

    private Application app;
    private MainActivity activity;
    private TtsBridge bridge;
    private PageRecorder page;
    private TTSService service;

    @Before
    public void setUp() {
        // Clears the static instance so that an engine or service state from an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(TTSFactory.class, "sInstance", null);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (TtsBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        page = PageRecorder.attach(activity);
        service = Robolectric.buildService(TTSService.class).create().get();
        // Makes bindService to TTSService hand back this service's binder, so the bridge and the
        // service share one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TTSService.class), service.onBind(null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's Speak button: the text goes in a temp file, then the service is started. */
    private TextToSpeech speakFromPage(String text) {
        bridge.writeTempTextChunk(text, false);
        bridge.speakFromTempFile();
        // The system starts the service that startTts asked for.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("tts.TTSService", started.getComponent().getClassName());
        // Robolectric records the start twice; the copy would hand this text to the next start.
        shadowOf(app).clearStartedServices();
        // Delivers the recorded start to the service by hand, with flags 0 and startId 1.
        service.onStartCommand(started, 0, 1);
        idle();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine speaks its sentences only once its init reports SUCCESS.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    private static List<String> spoken(TextToSpeech engine) {
        return shadowOf(engine).getSpokenTextList();
    }

    /**
     * The index is stored as a string, and an absent value counts as 0.
     */
    private int savedIndex() {
        return Integer.parseInt(PrefsHelper.getPreferences(app).getString("tts_sentences_current", "0"));
    }

    @Test
    public void speaksEachSentenceAndTellsThePage() {
        TextToSpeech engine = speakFromPage("One. Two! Three?");
        // Wrapped before idle() runs, so no queued progress callback is missed.
        IdRecorder ids = new IdRecorder(shadowOf(engine).getUtteranceProgressListener());
        engine.setOnUtteranceProgressListener(ids);
        assertEquals(Arrays.asList("One.", "Two!", "Three?"), spoken(engine));
        assertTrue(bridge.isTTS());

        idle();
        // Three sentences give two "done" ids and one "last".
        assertEquals(Arrays.asList("done", "done", "last"), ids.started);
        assertTrue(page.scripts.contains("TTSstarted();"));
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("DraviLix", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // While speaking, the service runs in the foreground with a notification titled with the
        // app name whose first action is Stop.
        assertEquals("Stop", playing.actions[0].title.toString());
        // After the last sentence speech is over and the page refreshes its player.
        assertTrue(shadowOf(engine).isShutdown());
        assertFalse(bridge.isTTS());
        assertEquals("updatePlayerState(android.isTTS());", page.scripts.get(page.scripts.size() - 1));
        // Finishing the text resets the saved index to 0.
        assertEquals(0, savedIndex());
    }

    @Test
    public void firstSentenceFlushesTheQueue() {
        TextToSpeech engine = speakFromPage("Only one sentence here");
        assertEquals(Collections.singletonList("Only one sentence here"), spoken(engine));
        // The first sentence is queued with QUEUE_FLUSH, which drops anything the engine had
        // queued before.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(engine).getQueueMode());
    }

    @Test
    public void pauseKeepsTheCutSentenceAndTheNextStartRepeatsIt() {
        speakFromPage("Alpha one. Beta two. Gamma three.");
        // The first two sentences start; the second is being spoken.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, bridge.getCurrentSentenceIndex());

        bridge.pauseSpeak();
        assertFalse(bridge.isTTS());
        // Pausing saves index 1, the sentence that was cut off, and draining the remaining
        // callbacks afterwards does not advance it.
        assertEquals(1, savedIndex());
        idle();
        assertEquals(1, savedIndex());

        TextToSpeech resumed = speakFromPage("Alpha one. Beta two. Gamma three.");
        // The next start begins at the saved sentence and skips "Alpha one.".
        assertEquals(Arrays.asList("Beta two.", "Gamma three."), spoken(resumed));
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(resumed).getQueueMode());
    }

    @Test
    public void stopAndTheNotificationStopStartOverAtTheFirstSentence() {
        speakFromPage("First part. Second part. Third part.");
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        bridge.stopSpeak();
        idle();
        // Stop resets the saved index to 0, unlike pause.
        assertEquals(0, savedIndex());
        assertFalse(bridge.isTTS());

        TextToSpeech again = speakFromPage("First part. Second part. Third part.");
        assertEquals(Arrays.asList("First part.", "Second part.", "Third part."), spoken(again));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();

        // The notification's Stop action.
        app.sendBroadcast(new Intent(TTSService.ACTION_STOP).setPackage(app.getPackageName()));
        idle();
        assertEquals(0, savedIndex());
        // The notification's Stop shuts the engine down, leaves the foreground and tells the page
        // to refresh its player.
        assertTrue(shadowOf(again).isShutdown());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(bridge.isTTS());
        assertEquals("updatePlayerState(android.isTTS());", page.scripts.get(page.scripts.size() - 1));
    }

    @Test
    public void speedAndPitchFromThePageReachTheEngine() {
        // The defaults read as "1.00" for speed and "0.8" for pitch; the values are exchanged as
        // strings.
        assertEquals("1.00", bridge.getTTSSpeed());
        assertEquals("0.8", bridge.getTTSPitch());
        bridge.setTTSSpeed("1.5");
        bridge.setTTSPitch("1.2");
        assertEquals("1.5", bridge.getTTSSpeed());

        TextToSpeech engine = speakFromPage("Fast and high.");
        // Reads the engine's mParams bundle to see the values it received: speed 1.5 becomes a
        // rate of 150 and pitch 1.2 becomes 120, i.e. each is multiplied by 100.
        Bundle params = ReflectionHelpers.getField(engine, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(120, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void languagesAndVoicesAreListedAndTheFirstVoiceIsChosen() {
        // An engine that has en-US in one variant answers LANG_COUNTRY_AVAILABLE for en-US.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "POSIX"));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-one-local", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        ShadowTextToSpeech.addVoice(new Voice("fr-fr-x-two-local", Locale.FRANCE, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        bridge.initTextToSpeech();
        shadowOf(bridge.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // A successful init tells the page that speech is ready.
        assertEquals("javascript:textToSpeechReady('');", page.scripts.get(page.scripts.size() - 1));

        // Languages use three-letter codes such as "eng-USA". The French voice alone adds no
        // "fra-FRA" option, because only en-US has language availability.
        bridge.changeLanguage("eng-USA");
        String locales = bridge.getAllLocales();
        assertTrue(locales, locales.contains("<option value='eng-USA' selected='selected'>"));
        assertFalse(locales, locales.contains("fra-FRA"));

        String voices = bridge.getVoicesForLanguage("eng-USA", true);
        // Each voice is labelled with its locale's display name and a running number. Asking with
        // true also posts a changeVoice script for the first voice, which idle() delivers.
        assertEquals("<option value='en-us-x-one-local'>" + Locale.US.getDisplayName() + " 1</option>", voices);
        idle();
        assertEquals("javascript:changeVoice(\"en-us-x-one-local\")", page.scripts.get(page.scripts.size() - 1));
        bridge.changeVoice("en-us-x-one-local");
        assertEquals("en-us-x-one-local", bridge.getSelectedVoice());
        assertTrue(bridge.getVoicesForLanguage("eng-USA", false).contains("selected='selected'"));
        // A value not in the language-country form gives a single empty option.
        assertEquals("<option value=''>Invalid Language Code</option>", bridge.getVoicesForLanguage("english", false));
        // getAvailableVoices takes a two-letter language and country, and labels each voice by its
        // name.
        assertEquals("<option value='en-us-x-one-local'>en-us-x-one-local</option>", bridge.getAvailableVoices("en", "US"));

        bridge.setVoice("en-us-x-one-local");
        assertEquals("en-us-x-one-local", shadowOf(bridge.textToSpeech).getCurrentVoice().getName());
    }

    @Test
    public void aCantoneseOptionIsSavedMarkedAndListsItsVoices() {
        Locale hongKong = new Locale("yue", "HK");
        ShadowTextToSpeech.addLanguageAvailability(new Locale("yue", "HK", "POSIX"));
        ShadowTextToSpeech.addVoice(new Voice("yue-hk-x-one-local", hongKong, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        bridge.initTextToSpeech();
        shadowOf(bridge.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The Cantonese option's value is "yue-HK", not a three-letter form, and the same string
        // works for changeLanguage and getVoicesForLanguage.
        assertTrue(bridge.getAllLocales().contains("<option value='yue-HK'>"));

        // The page's language list: the option's value is saved, then its voices are asked for.
        bridge.changeLanguage("yue-HK");
        assertTrue(bridge.getAllLocales().contains("<option value='yue-HK' selected='selected'>"));
        assertEquals("<option value='yue-hk-x-one-local'>" + hongKong.getDisplayName() + " 1</option>",
                bridge.getVoicesForLanguage("yue-HK", false));
    }

    @Test
    public void offlineTheSavedNetworkVoiceIsReplacedByItsLocalTwin() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-one-network", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, true, null));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-one-local", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        // Saves a voice that needs the network before any speech starts.
        bridge.saveSelectedVoice("en-us-x-one-network");

        TextToSpeech online = speakFromPage("Online.");
        assertEquals("en-us-x-one-network", shadowOf(online).getCurrentVoice().getName());
        idle();

        // Clearing the active network info makes the device look offline to the service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextToSpeech offline = speakFromPage("Offline.");
        // Offline, the local voice with the same locale and base name replaces the saved network
        // voice.
        assertEquals("en-us-x-one-local", shadowOf(offline).getCurrentVoice().getName());
    }

    @Test
    public void abbreviationsDecimalsAndLinksStayInsideTheirSentence() {
        TextToSpeech engine = speakFromPage("Dr. Smith paid 3.5 dollars, e.g. at www.shop.com today! Was it J. K. Rowling? Yes\u2026 it was");
        assertEquals(Arrays.asList("Dr. Smith paid 3.5 dollars, e.g. at www.shop.com today!",
                "Was it J. K. Rowling?", "Yes\u2026", "it was"), spoken(engine));
    }

    @Test
    public void longTextIsChunkedAndEverySentenceSpokenOnce() {
        StringBuilder words = new StringBuilder();
        StringBuilder characters = new StringBuilder();
        // Each word sentence is 200 words, and each CJK sentence is 999 characters plus an
        // ideographic full stop. Four hundred and one of each give more than 400000 characters.
        String wordSentence = String.join(" ", Collections.nCopies(199, "word")) + " end.";
        String charSentence = String.join("", Collections.nCopies(999, "\u5b57")) + "\u3002";
        for (int i = 0; i < 401; i++) {
            words.append(wordSentence).append(' ');
            characters.append(charSentence);
        }
        for (String text : new String[]{words.toString(), characters.toString()}) {
            assertTrue(text.length() > 400000);
            TextToSpeech engine = speakFromPage(text);
            IdRecorder ids = new IdRecorder(shadowOf(engine).getUtteranceProgressListener());
            engine.setOnUtteranceProgressListener(ids);
            // Every one of the 401 sentences is spoken exactly once, and "last" is the id of the
            // final one, at index 400.
            assertEquals(401, spoken(engine).size());
            idle();
            assertEquals(401, ids.started.size());
            assertEquals(400, ids.started.indexOf("last"));
            assertFalse(bridge.isTTS());
        }

        // Resuming in the second of the five word chunks (100 sentences each).
        bridge.setCurrentSentenceIndex(150);
        TextToSpeech resumed = speakFromPage(words.toString());
        IdRecorder ids = new IdRecorder(shadowOf(resumed).getUtteranceProgressListener());
        resumed.setOnUtteranceProgressListener(ids);
        // Starting at index 150 leaves 401 - 150 = 251 sentences, so "last" sits at index 250.
        assertEquals(251, spoken(resumed).size());
        idle();
        assertEquals(250, ids.started.indexOf("last"));
    }

    @Test
    public void speakStartsAtTheSentenceThePageChose() {
        // A negative index leaves the saved index at 0.
        bridge.setCurrentSentenceIndex(-4);
        assertEquals(0, savedIndex());
        bridge.setCurrentSentenceIndex(2);
        // speak() starts the service with the whole text in its "text" extra, and the service
        // begins at the saved index 2.
        bridge.speak("Zero. One. Two. Three.");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("Zero. One. Two. Three.", started.getStringExtra("text"));
        service.onStartCommand(started, 0, 1);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList("Two.", "Three."), spoken(engine));
    }

    @Test
    public void losingAudioFocusPausesAndAFailedEngineIsDropped() {
        TextToSpeech engine = speakFromPage("Alpha one. Beta two. Gamma three.");
        shadowOf(Looper.getMainLooper()).runOneTask();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Losing audio focus shuts the engine down and stops speech. The saved index stays 0,
        // because only the first sentence had started.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(shadowOf(engine).isShutdown());
        assertFalse(bridge.isTTS());
        assertEquals(0, savedIndex());

        bridge.writeTempTextChunk("Again.", false);
        bridge.speakFromTempFile();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // An engine whose init fails is dropped, and the bridge does not report speaking.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertFalse(bridge.isTTS());
    }
}
