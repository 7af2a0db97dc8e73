/*
 * Lets JavaScript in the activity's WebView drive text-to-speech and its settings. Each call that
 * must act on the UI thread is wrapped in a task object carrying a numeric action code and posted
 * with runOnUiThread, because JavascriptInterface methods are invoked off the main thread.
 * Language, country and voice choices are stored in PrefsHelper preferences, and the list methods
 * return HTML option strings built from the shared textToSpeech engine, or empty results while it
 * is null. Speech state is read from the activity's bound service when ttsBound is set, with the
 * activity's ttsRunning flag used otherwise.
 */
package app.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.DraviLix.MainActivity;

import app.prefs.PrefsHelper;
import app.task.TaskRunner;
import app.task2.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

public class TtsBridge extends WebBridge {

    public TtsBridge(MainActivity activity) {
        // currentContext is inherited from WebBridge and is the context every preference and
        // cache-file call uses, so both fields must point at the activity.
        this.currentContext = activity;
        this.activity = activity;
    }
    public final MainActivity activity;

    @JavascriptInterface
    public void toast(String message) {
        // UiActionTask takes the bridge, the string argument and an action code; toast,
        // navigateTo, speak, setTTSSpeed and setTTSPitch differ only in that code.
        activity.runOnUiThread(new UiActionTask(this,message, 0));
    }

    @JavascriptInterface
    public void navigateTo(String link) {
        activity.runOnUiThread(new UiActionTask(this,link, 1));
    }

    @JavascriptInterface
    public void speak(String text) {
        activity.runOnUiThread(new UiActionTask(this,text, 2));
    }
    @JavascriptInterface
    public void setTTSSpeed(String speed) {
        activity.runOnUiThread(new UiActionTask(this,speed, 3));
    }
    @JavascriptInterface
    public void setTTSPitch(String pitch) {
        activity.runOnUiThread(new UiActionTask(this,pitch, 4));
    }

    @JavascriptInterface
    public void speakFromTempFile(){
        // Set before the task is posted so that isTTS reports speech as active even before the
        // service is bound and can answer for itself.
        activity.ttsRunning = true;
        activity.runOnUiThread(new TtsActionTask(this,3));
    }
    @JavascriptInterface
    public void pauseSpeak(){
        activity.runOnUiThread(new TtsActionTask(this,4));
    }

    @JavascriptInterface
    public void stopSpeak(){
        activity.runOnUiThread(new TtsActionTask(this,5));
    }

    //Settings
    @JavascriptInterface
    public void openTTSSettings() {
        activity.runOnUiThread(new TtsActionTask(this,6));
    }
    public String languageISO3 = null;
    public String countryISO3 = null;
    @JavascriptInterface
    public void changeLanguage(String languageISO3TAG){
        // Expects the form "lll-ccc": "eng-USA" gives language "eng" and country "USA". The
        // country part is the rest from index 4, so "yue-HK" gives the two-letter country "HK".
        if(languageISO3TAG!=null && languageISO3TAG.length()>3) {
            languageISO3 = languageISO3TAG.substring(0, 3);
            countryISO3 = languageISO3TAG.substring(4);
            // Each key is written with its own commit, so the language can be saved while the
            // country write is still pending or fails.
            PrefsHelper.getPreferences(currentContext).edit().putString("Language_iso3", languageISO3).commit();
            PrefsHelper.getPreferences(currentContext).edit().putString("country_iso3", countryISO3).commit();
        }
    }

    @JavascriptInterface
    public String getAllLocales() {
        StringBuilder options = new StringBuilder();
        // Without stored choices the device default locale's ISO3 codes are used, so the default
        // locale becomes the pre-selected option.
        String appLanguageISO3 = PrefsHelper.getPreferences(currentContext).getString("Language_iso3",Locale.getDefault().getISO3Language());
        String appCountryISO3 = PrefsHelper.getPreferences(currentContext).getString("country_iso3",Locale.getDefault().getISO3Country());
        Locale[] availableLocales = Locale.getAvailableLocales();
        boolean foundSelected=false;
        // Voices are fetched once up front and rescanned for every locale; an empty set leaves
        // every locale unlisted.
        Set<Voice> availableVoices =textToSpeech!=null?textToSpeech.getVoices():Collections.emptySet();
        for (Locale locale : availableLocales) {
            // Without a TTS engine no locale is listed
            if(textToSpeech==null) continue;
            try{
                // Locales the engine rejects are skipped, and so are those whose ISO3 lookup
                // throws MissingResourceException.
                int result=textToSpeech.isLanguageAvailable(locale);
                if (result!= TextToSpeech.LANG_COUNTRY_AVAILABLE && result!= TextToSpeech.LANG_AVAILABLE) continue;
            }catch (MissingResourceException e){
                continue;
            }
            boolean isAvailable = false;
            for (Voice voice : availableVoices) {
                // A locale is kept when some voice shares its ISO3 language and either its ISO3
                // country or, for a language-only locale, any country.
                if (voice.getLocale().getISO3Language().equals(locale.getISO3Language()) && (voice.getLocale().getISO3Country().equals(locale.getISO3Country())||locale.getISO3Country().isEmpty() )) {
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable) continue;
            String displayLanguage = locale.getDisplayName();
            // Builds "lll-CCC", for example "eng-USA" for English (United States) and "eng-001"
            // for a locale without a country; changeLanguage splits this form back.
            String optionValue=locale.getISO3Language() + "-" +(locale.getISO3Country().isEmpty()?"001":locale.getISO3Country());
            if(locale.getISO3Language().equals("yue")||locale.getISO3Language().equals("cmn") )
                optionValue= locale.getISO3Language() + "-" +locale.getCountry();
            // && binds tighter than ||, so "001" only matches country-less locales; foundSelected
            // ensures at most one option carries selected='selected', the first match in
            // availableLocales order.
            if (locale.getISO3Language().equals(appLanguageISO3) && (locale.getISO3Country().equals(appCountryISO3)||locale.getCountry().equals(appCountryISO3)||appCountryISO3.equals("001")&& locale.getISO3Country().isEmpty()) && !foundSelected) {
                options.append("<option value='").append(optionValue).append("' selected='selected'>").append(displayLanguage).append("</option>");
                foundSelected = true;
            } else {
                options.append("<option value='").append(optionValue).append("'>").append(displayLanguage).append("</option>");
            }
        }
        return options.toString();
    }

    @JavascriptInterface
    public String getVoicesForLanguage(String languageCode, boolean firstTime) {
        StringBuilder html = new StringBuilder();
        if (languageCode == null || languageCode.isEmpty()) {
            // An empty or null code falls back to the stored language and country, joined in the
            // same "lll-CCC" form.
            languageCode =PrefsHelper.getPreferences(currentContext).getString(
                    "Language_iso3", Locale.getDefault().getISO3Language())
                    + "-" + PrefsHelper.getPreferences(currentContext).getString(
                    "country_iso3", Locale.getDefault().getISO3Country());
        }
        String[] parts = languageCode.split("-");
        // split drops trailing empty parts, so a stored "eng-" with no country yields one part and
        // this placeholder option.
        if (parts.length != 2) return "<option value=''>Invalid Language Code</option>";

        String selectedLang = parts[0], selectedCountry = parts[1],selectedVoice=getSelectedVoice();
        String firstVoice=null;
        if(textToSpeech!=null) {
            Set<Voice> voices = textToSpeech.getVoices();
            if (voices != null) {
                int voiceNum=1;
                for (Voice voice : voices) {
                    Locale loc = voice.getLocale();
                    // "yue" and "cmn" options carry the two-letter country.
                    if (loc.getISO3Language().equals(selectedLang) &&(loc.getISO3Country().equals(selectedCountry) || loc.getCountry().equals(selectedCountry) || selectedCountry.equals("001"))) {
                        String voiceName = voice.getName();
                        // Labels append a running number that follows the voice set's iteration
                        // order, for example "English (United States) 1", then 2.
                        String voiceLabel = loc.getDisplayName() + " "+ voiceNum;
                        if(firstVoice==null)  firstVoice=voiceName;
                        // Only voices whose name equals the one saved under voiceTTS are marked
                        // selected; with nothing saved the empty default matches no voice.
                        if (voiceName.equals(selectedVoice)) {
                            html.append("<option value='").append(voiceName).append("' selected='selected'>").append(voiceLabel).append("</option>");
                        } else {
                            html.append("<option value='").append(voiceName).append("'>").append(voiceLabel).append("</option>");
                        }
                        voiceNum++;
                    }
                }
            }
        }
        // On the first call the name of the first listed voice is passed to BackgroundTask posted
        // on the WebView, whether or not a voice is already saved.
        if(firstTime && firstVoice!=null && !firstVoice.isEmpty()) {
            activity.webView.post(new BackgroundTask(6,this,firstVoice));
        }
        return html.toString();
    }

    @JavascriptInterface
    public void changeVoice(String voiceName) { saveSelectedVoice(voiceName); }
    @JavascriptInterface
    public void initTextToSpeech() { activity.runOnUiThread(new TtsActionTask(this,2)); }

    @JavascriptInterface
    public void setVoice(String voiceName) {
        if (textToSpeech != null) {
            for (Voice voice : textToSpeech.getVoices()) {
                // Takes the first voice with an exact name match; an unknown name leaves the
                // engine unchanged.
                if(voice.getName().equals(voiceName)) {
                    textToSpeech.setVoice(voice);break;
                }
            }
        }
    }

    @JavascriptInterface
    public String getAvailableVoices(String languageCode, String countryCode) {
        StringBuilder html = new StringBuilder();
        if(textToSpeech!=null ) {
            // Unlike getVoicesForLanguage, the codes go straight into a Locale and voices must
            // equal it exactly, and each option shows the raw voice name.
            Locale selectedLocale = new Locale(languageCode, countryCode);
            int result = textToSpeech.isLanguageAvailable(selectedLocale);
            if (result== TextToSpeech.LANG_AVAILABLE || result== TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                Set<Voice> voices = textToSpeech.getVoices();
                if(voices!=null) {
                    for (Voice voice : voices) {
                        Locale voiceLocale = voice.getLocale();
                        if (voiceLocale.equals(selectedLocale)) {
                            String voiceName = voice.getName();
                            html.append("<option value='").append(voiceName).append("'>").append(voiceName).append("</option>");
                        }
                    }
                }else   Log.w("TTSVoiceSelector", "No voices available.");
            }else  Log.w("TTSVoiceSelector", "Selected locale not supported: " + selectedLocale.getDisplayName());
        }else Log.e("TTSVoiceSelector", "TextToSpeech instance is null.");
        return html.toString();
    }

    @JavascriptInterface
    public void saveSelectedVoice(String voiceName) { PrefsHelper.getPreferences(currentContext).edit().putString("voiceTTS", voiceName).commit();}
    @JavascriptInterface
    public String getSelectedVoice() {return  PrefsHelper.getPreferences(currentContext).getString("voiceTTS", "");}

    @JavascriptInterface
    public void setCurrentSentenceIndex(int index) {
        // Negative indices are clamped to 0, so -3 is stored as "0".
        index=index<0?0:index;
        PrefsHelper.saveSentenceIndex(currentContext, String.valueOf(index));
    }
    @JavascriptInterface
    public int getCurrentSentenceIndex() {
        // Without a bound service the index reads as 0, not the value saved by
        // setCurrentSentenceIndex.
        return activity.ttsBound?activity.tts.getCurrentSentenceIndex():0;
    }
    @JavascriptInterface
    public String getTTSSpeed() {
        // Speed and pitch are stored as strings, with "1.00" and "0.8" as the defaults when
        // nothing is saved.
        return PrefsHelper.getPreferences(this.activity).getString("tts_speed_key", "1.00");
    }
    @JavascriptInterface
    public String getTTSPitch() {
        return PrefsHelper.getPreferences(this.activity).getString("tts_pitch_key", "0.8");
    }

    @JavascriptInterface
    public boolean isTTS() {
        // While unbound, the flag set by speakFromTempFile stands in; once bound, the service's
        // answer wins.
        boolean active=activity.ttsBound?activity.tts.isTTS():activity.ttsRunning;
        // Clears the stale flag once the bound service reports no speech, so later calls do not
        // fall back to an old true.
        if(activity.ttsBound && !active) activity.ttsRunning=false;
        return active;
    }

    @JavascriptInterface
    public void openPdfChooser() { activity.runOnUiThread(new TtsActionTask(this,0)); }

    @JavascriptInterface
    public void openDocumentChooser() { activity.runOnUiThread(new TtsActionTask(this,1)); }

    @JavascriptInterface
    public void downloadTxt(String content, String filename) {
        // The content and filename go to a TaskRunner with action code 20, run on the UI thread.
        activity.runOnUiThread(new TaskRunner(this, filename, content, 20,false));
    }

    /**
     * Sharing reuses the download path with the fixed filename "export".
     */
    @JavascriptInterface
    public void share(String content) { downloadTxt(content,"export"); }

    @JavascriptInterface
    public void writeTempTextChunk(String chunk, boolean append) {
        try {
            // The chunk file lives in the app cache directory under one fixed name, so each new
            // text overwrites the previous one.
            File tmpFile = new File(currentContext.getCacheDir(), "tts_pending.txt");
            // With append false the file is truncated, so the first chunk of a text must pass
            // false and later chunks true, in order.
            try (FileOutputStream fos = new FileOutputStream(tmpFile, append);
                 OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
                writer.write(chunk);
            }
        } catch (Exception e) {
            // Failures are only logged and the JavaScript caller gets no signal, so a lost chunk
            // leaves the file incomplete.
            Log.e("TTS", "writeTempTextChunk error: " + e.getMessage());
        }
    }

    /**
     * Stays null until assigned from outside this class; every engine-dependent method checks it
     * and returns empty output or does nothing while it is null.
     */
    public TextToSpeech textToSpeech=null;

    @JavascriptInterface
    public void logFirebasePause() {
        this.activity.logFirebasePause();
    }

    @JavascriptInterface
    public void logFirebaseSpeak() {
        this.activity.logFirebaseSpeak();
    }
}
