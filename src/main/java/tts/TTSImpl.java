/*
 * Speaks text through the Android TextToSpeech engine and can resume from a saved sentence
 * position. init stores the context, requests audio focus and loads the saved index, then either
 * creates the engine (handing the text to InitListener) or calls say at once. onInit applies
 * language, rate, pitch, voice and the utterance listener. saySilence splits text into sentences,
 * and processSentencesSequentially queues them from sentencesCurrent onward, tagging the final one
 * "last" and splitting very long texts into chunks. Public static accessors expose private state
 * to helper classes; pauseTTS shuts the engine down and stores a resume position, and stopTTS also
 * resets that position to 0.
 */
package tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.webkit.WebView;

import ttssupport.ApiHelper;
import ttssupport.AudioFocusListener;
import ttssupport.InitListener;
import ttssupport.SentencePatterns;
import ttssupport.UtteranceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

import app.prefs.PrefsHelper;

public class TTSImpl extends TTSFactory implements TextToSpeech.OnInitListener {

    /**
     * This is null until the engine is created, and again after pause, stop or clearTts. isTTS
     * reports this, and getCurrentSentenceIndex falls back to the stored preference while it is
     * null.
     */
    private TextToSpeech tts = null;
    private Context currentContext = null;
    public boolean isSpeaking = false;

    // Audio Focus Management
    private AudioManager audioManager = null;
    /**
     * Set only on API 26 and up by requestAudioFocus, and cleared when focus is abandoned.
     */
    private AudioFocusRequest audioFocusRequest = null;
    /**
     * The same listener is used both to request and to abandon focus, so the pre-26 listener-based
     * abandon call matches the earlier request.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    // Sentence tracking and chunking
    private int sentencesCurrent = 0;
    /**
     * Each saySilence call sets this to the sentence count of its text before queuing. The
     * sentence whose whole-text index equals this value minus 1 gets the "last" utterance id.
     */
    private int totalSentencesQueued = 0; // Tracks how many sentences we told TTS to queue

    // TTS constants
    private static final int CHUNK_CHAR_LIMIT = 200000; // Limit for character-based languages
    /**
     * The chunk limits apply only when the text exceeds MAX_CHARS. A single sentence larger than a
     * limit still forms a chunk of its own.
     */
    private static final int CHUNK_WORD_LIMIT = 20000; // Limit for word-based splitting
    private static final int MAX_CHARS = 400000; // Threshold to trigger chunked speaking strategy
    /**
     * A text counts as non-segmented when its characters per word exceed 1 / 0.15, about 6.67. For
     * example, 1000 characters in 100 words gives 10, so character chunking is chosen.
     */
    private static final double NON_SEGMENTED_RATIO_THRESHOLD = 0.15; // Threshold for detection
    private static final int MIN_CHARS_FOR_DETECTION = 100; // Minimum text length for reliable detection

    // Reference to WebView
    private WeakReference<WebView> webViewRef;

    // Static accessors to the private state
    public static Context contextOf(TTSImpl impl) {
        return impl.currentContext;
    }

    public static int sentencesCurrentOf(TTSImpl impl) {
        return impl.sentencesCurrent;
    }

    public static TextToSpeech ttsOf(TTSImpl impl) {
        return impl.tts;
    }

    public static WeakReference webViewRefOf(TTSImpl impl) {
        return impl.webViewRef;
    }

    /**
     * Changes only the in-memory index; unlike setCurrentSentenceIndex, it does not persist the
     * value to preferences.
     */
    public static void setSentencesCurrent(TTSImpl impl, int sentencesCurrent) {
        impl.sentencesCurrent = sentencesCurrent;
    }

    /**
     * Drops the engine reference without calling shutdown, so isTTS turns false.
     */
    public static void clearTts(TTSImpl impl) {
        impl.tts = null;
    }

    public static void runConfigureTextToSpeech(TTSImpl impl) {
        impl.configureTextToSpeech();
    }

    public static void runResetTTS(TTSImpl impl) {
        impl.resetTTS();
    }

    /**
     * Does nothing before init sets audioManager.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) return;
        // On API 26 and up, if the request has already been cleared, this falls through to the
        // listener-based abandonAudioFocus call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            ApiHelper.abandonAudioFocusRequest(audioManager, audioFocusRequest);
            audioFocusRequest = null;
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private void addTTSEvents() {
        if (tts != null) {
            // Runs as the last step of configureTextToSpeech, and only once the engine exists.
            tts.setOnUtteranceProgressListener(new UtteranceListener(this));
        }
    }

    private void configureTextToSpeech() {
        String language3 = Locale.getDefault().getISO3Language();
        // Stored preferences override the default locale's three-letter codes. A country of "001"
        // is replaced by an empty country, so the locale is built from the language alone.
        language3 = PrefsHelper.getPreferences(currentContext).getString("Language_iso3", language3);
        String country3 = Locale.getDefault().getISO3Country();
        country3 = PrefsHelper.getPreferences(currentContext).getString("country_iso3", country3);
        if (country3.equals("001")) {
            country3 = "";
        }

        Locale locale = new Locale(language3, country3);
        if (tts != null) {
            int result = tts.isLanguageAvailable(locale);

            // Any other result, including LANG_COUNTRY_VAR_AVAILABLE, makes the engine fall back
            // to eng/USA instead of the requested locale.
            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                Locale engUsa = new Locale("eng", "USA");
                tts.setLanguage(engUsa);
            } else {
                tts.setLanguage(locale);
            }

            // Both values come from string preferences through Float.parseFloat, which throws
            // NumberFormatException on a non-numeric string.
            tts.setSpeechRate(getTTSSpeed());
            tts.setPitch(getTTSPitch());

            String desiredVoiceNameFromPrefs = PrefsHelper.getPreferences(currentContext).getString("voiceTTS", "");
            configureVoice(desiredVoiceNameFromPrefs);
            addTTSEvents();
        }
    }

    private void configureVoice(String desiredVoiceNameFromPrefs) {
        if (tts == null || currentContext == null) {
            Log.e("TTS", "TTS engine or Context not initialized.");
            return;
        }

        // Assume online unless the connectivity check says otherwise
        boolean isConnected = true;
        // Any exception from the connectivity lookup is ignored and leaves isConnected true. A
        // null active network means offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                isConnected = cm.getActiveNetworkInfo() != null;
            }
        } catch (Exception e) {
        }

        String actualVoiceNameToSet = desiredVoiceNameFromPrefs;

        // When offline, a preferred name is mapped to its local form: "x-network" becomes
        // "x-local", and any other name not ending in "-local" gets "-local" appended. replace
        // changes every "-network" occurrence, not only the ending, and an empty preference
        // becomes "-local".
        if (!isConnected && !desiredVoiceNameFromPrefs.endsWith("-local")) {
            String localVoiceEquivalent;
            if (desiredVoiceNameFromPrefs.endsWith("-network")) {
                localVoiceEquivalent = desiredVoiceNameFromPrefs.replace("-network", "-local");
            } else {
                localVoiceEquivalent = desiredVoiceNameFromPrefs + "-local";
            }
            actualVoiceNameToSet = localVoiceEquivalent;
            Log.d("TTS", "Offline: Searching for local voice: " + actualVoiceNameToSet);
        }

        Set<Voice> availableVoices = tts.getVoices();
        boolean voiceSet = false;

        if (availableVoices != null) {
            // Voices match by exact name; the first match is applied and the loop stops.
            for (Voice voice : availableVoices) {
                if (voice.getName().equals(actualVoiceNameToSet)) {
                    if (!isConnected && !voice.getName().endsWith("-local")) {
                        continue;
                    }
                    tts.setVoice(voice);
                    Log.d("TTS", "Voice set to: " + voice.getName() + (isConnected ? " (Online)" : " (Offline/Local)"));
                    voiceSet = true;
                    break;
                }
            }
        }

        // When no voice matches, nothing more is changed, so the voice picked by the earlier
        // setLanguage call stays in effect.
        if (!voiceSet) {
            Log.w("TTS", "Desired voice not found: " + desiredVoiceNameFromPrefs + (isConnected ? "" : ". Tried local voice: " + actualVoiceNameToSet));
        }
    }

    /**
     * Counts runs of non-whitespace: "  one  two " gives 2, and null or blank text gives 0.
     */
    private int countWords(String text) {
        if (text == null || text.trim().isEmpty()) return 0;
        return text.trim().split("\\s+").length;
    }

    /**
     * Texts under 100 characters are never treated as non-segmented. Zero words with at least 100
     * characters (all whitespace) counts as non-segmented.
     */
    private boolean detectNonSegmentedLanguage(String text, int charCount, int wordCount) {
        if (charCount < MIN_CHARS_FOR_DETECTION) {
            return false;
        }
        if (wordCount == 0) {
            return true;
        }

        double wordZoneRatio = (double) charCount / wordCount;

        return wordZoneRatio > (1.0 / NON_SEGMENTED_RATIO_THRESHOLD);
    }

    /**
     * Pitch defaults to 0.8 and speed to 1.00 when their preferences are missing.
     */
    private float getTTSPitch() {
        return Float.parseFloat(PrefsHelper.getPreferences(currentContext)
                .getString("tts_pitch_key", "0.8"));
    }

    private float getTTSSpeed() {
        return Float.parseFloat(PrefsHelper.getPreferences(currentContext)
                .getString("tts_speed_key", "1.00"));
    }

    private void initializeTextToSpeech(String text) {
        // The engine initializes asynchronously and reports its status to InitListener, which also
        // gets the text to speak. tts is non-null from this point, even before that report
        // arrives.
        tts = new TextToSpeech(currentContext, new InitListener(this, text));
    }

    /**
     * Packs sentences greedily into chunks whose trimmed lengths sum to at most charLimit. With
     * limit 10 and lengths 6, 5, 3: at i=1, 6+5 exceeds 10, so [0,1) is queued with start 0. After
     * the loop, [1,3) is queued with start 1.
     */
    private void processSentencesInChunksByChars(String[] sentences, int charLimit) {
        int currentIndex = 0;
        int chunkIndex = 0;
        int currentChunkCharCount = 0;

        for (int i = 0; i < sentences.length; i++) {
            String sentence = sentences[i].trim();
            int sentenceCharCount = sentence.length();

            // The check on the running count stops an oversized first sentence from producing an
            // empty chunk; that sentence simply starts the count.
            if (currentChunkCharCount + sentenceCharCount > charLimit && currentChunkCharCount > 0) {
                String[] chunk = Arrays.copyOfRange(sentences, currentIndex, i);
                // Each chunk's start offset is passed so that resume and "last" checks use indices
                // across the whole text.
                processSentencesSequentially(chunk, chunkIndex++ == 0, currentIndex);
                currentIndex = i;
                currentChunkCharCount = sentenceCharCount;
            } else {
                currentChunkCharCount += sentenceCharCount;
            }
        }

        // If chunkIndex is still 0, no chunk was emitted in the loop, so the whole array is
        // treated as the first chunk.
        if (currentIndex < sentences.length) {
            String[] lastChunk = Arrays.copyOfRange(sentences, currentIndex, sentences.length);
            processSentencesSequentially(lastChunk, chunkIndex == 0, currentIndex);
        }
    }

    /**
     * Uses the same greedy packing as the character version, but measures each trimmed sentence
     * with countWords instead of its length.
     */
    private void processSentencesInChunksByWords(String[] sentences, int wordLimit) {
        int currentIndex = 0;
        int chunkIndex = 0;
        int currentChunkWordCount = 0;

        for (int i = 0; i < sentences.length; i++) {
            String sentence = sentences[i].trim();
            int sentenceWordCount = countWords(sentence);

            if (currentChunkWordCount + sentenceWordCount > wordLimit && currentChunkWordCount > 0) {
                String[] chunk = Arrays.copyOfRange(sentences, currentIndex, i);
                processSentencesSequentially(chunk, chunkIndex++ == 0, currentIndex);
                currentIndex = i;
                currentChunkWordCount = sentenceWordCount;
            } else {
                currentChunkWordCount += sentenceWordCount;
            }
        }

        if (currentIndex < sentences.length) {
            String[] lastChunk = Arrays.copyOfRange(sentences, currentIndex, sentences.length);
            processSentencesSequentially(lastChunk, chunkIndex == 0, currentIndex);
        }
    }

    /**
     * Queues one chunk. startIndex is the chunk's offset in the full sentence array, which lets
     * the global sentencesCurrent and totalSentencesQueued be compared with local indexes. Blank
     * sentences are skipped and queue nothing.
     */
    private void processSentencesSequentially(String[] sentenceArray, boolean isFirstChunk, int startIndex) {
        // Queue sentences sequentially without waiting
        HashMap<String, String> params = new HashMap<>();
        // Every sentence except the final one of the whole text carries the utterance id "done".
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");

        HashMap<String, String> lastParams = new HashMap<>();
        lastParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "last");

        // sentencesCurrent is an index across all chunks. With sentencesCurrent 5 and startIndex 0,
        // queuing begins at the sixth sentence. If that is past this chunk, nothing from it is
        // queued.
        int sentenceStartIndex = (sentencesCurrent > startIndex) ? (sentencesCurrent - startIndex) : 0;
        if (sentenceStartIndex >= sentenceArray.length) {
            return;
        }

        // For example, with sentencesCurrent 7 and chunks starting at 0 (length 5) and at 5, the
        // first chunk returns early because 7 - 0 >= 5. The second starts at local index 2 with
        // QUEUE_FLUSH, because 7 >= 5.
        for (int i = sentenceStartIndex; i < sentenceArray.length; i++) {
            String sentence = sentenceArray[i].trim();
            if (!sentence.isEmpty()) {
                HashMap<String, String> currentParams = ((startIndex + i) == (totalSentencesQueued - 1)) ? lastParams : params;
                // Only the first queued sentence, in the first chunk or the chunk where resuming
                // begins, uses QUEUE_FLUSH, which discards anything the engine already had queued.
                // Everything after it is appended.
                int queueMode = ((isFirstChunk || sentencesCurrent >= startIndex) && i == sentenceStartIndex) ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;

                // Queue the sentence immediately
                tts.speak(sentence, queueMode, currentParams);

                // Add a small silence between sentences
                HashMap<String, String> silenceParams = new HashMap<>();
                silenceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "silence");
                // After each queued sentence, including the last, 120 ms of silence is appended
                // under the utterance id "silence".
                tts.playSilence(120, TextToSpeech.QUEUE_ADD, silenceParams);
            }
        }
    }

    /**
     * Does nothing before init sets audioManager. On API 26 and up, the built request is kept in
     * audioFocusRequest so abandonAudioFocus can release it.
     */
    private void requestAudioFocus() {
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            audioFocusRequest = ApiHelper.newAudioFocusRequestBuilder()
                    .setAudioAttributes(playbackAttributes)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            ApiHelper.requestAudioFocus(audioManager, audioFocusRequest);
        } else {
            // Before API 26, this requests full gain on the music stream using the shared
            // listener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Clears both the in-memory index and the stored one, so the next init starts at the first
     * sentence.
     */
    private void resetSentences() {
        sentencesCurrent = 0;
        PrefsHelper.saveSentenceIndex(currentContext, "0");
    }

    private void resetTTS() {
        // Focus is released and the index cleared before the engine is shut down; a null engine is
        // left as it is.
        abandonAudioFocus();
        resetSentences();
        if(tts!=null) {
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public int getCurrentSentenceIndex() {
        // With a live engine, the in-memory index is returned. Otherwise the stored preference is
        // parsed, and any exception from reading or parsing yields 0.
        if(tts!=null) {
            return sentencesCurrent;
        } else {
            try {
                return Integer.parseInt(PrefsHelper.getPreferences(currentContext).getString("tts_sentences_current", "0"));
            } catch (Exception exc) {
                return 0;
            }
        }
    }

    @Override
    public void init(Context c, String text) {
        // currentContext must be set first, because the audio manager, preferences and engine
        // creation all use it.
        currentContext = c;
        audioManager = (AudioManager) currentContext.getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();
        // Loaded before speaking so that queuing resumes at the stored index. Integer.parseInt
        // throws here if the stored value is not numeric.
        sentencesCurrent = Integer.parseInt(PrefsHelper.getPreferences(currentContext).getString("tts_sentences_current", "0"));
        // A new engine receives the text through InitListener; an existing engine speaks it at
        // once with its current settings.
        if(tts == null) {
            initializeTextToSpeech(text);
        } else {
            say(text);
        }
    }

    @Override
    public boolean isTTS() {
        return tts != null;
    }

    /**
     * The status is not checked, so configuration runs after success and failure alike.
     * configureTextToSpeech does nothing while tts is null.
     */
    @Override
    public void onInit(int status) {
        configureTextToSpeech();
    }

    @Override
    public void pauseTTS() {
        // After this, say returns early until init creates a new engine.
        abandonAudioFocus();
        if(tts != null) {
            tts.shutdown();
            tts = null;
        }

        // Save position for resume
        int pausePosition = Math.max(0, sentencesCurrent - 1);
        // Stores one below sentencesCurrent, with a floor of 0: 5 stores "4" and 0 stores "0". The
        // in-memory sentencesCurrent is left unchanged.
        PrefsHelper.saveSentenceIndex(currentContext, Integer.toString(pausePosition));
    }

    @Override
    public void say(String text) {
        saySilence(text);
    }

    /**
     * If the engine is not created yet or the text is blank, the text is dropped with only a log
     * entry; nothing reaches the caller.
     */
    public void saySilence(String text) {
        if (tts == null) {
            Log.e("TTS", "TextToSpeech instance is null. Initialization might not be complete.");
            return;
        }

        if (text == null || text.trim().isEmpty()) {
            Log.w("TTS", "Empty text provided to TTS.");
            return;
        }

        // Mask punctuation inside protected spans so it does not split sentences
        Matcher protectMatcher = SentencePatterns.protectedPunctuation.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (protectMatcher.find()) {
            protectMatcher.appendReplacement(buffer,
                    Matcher.quoteReplacement(protectMatcher.group().replace(".", "\u00b7DOT\u00b7")
                    .replace("!", "\u00b7EXCL\u00b7").replace("?", "\u00b7QUES\u00b7")));
        }
        protectMatcher.appendTail(buffer);

        // Split into sentences and restore the masked punctuation
        Matcher sentenceMatcher = SentencePatterns.sentence.matcher(buffer.toString());
        ArrayList<String> sentenceList = new ArrayList<>();
        while (sentenceMatcher.find()) {
            // Each trimmed sentence has its markers turned back into the original punctuation, and
            // empty matches are dropped.
            String sentence = sentenceMatcher.group().trim().replace("\u00b7DOT\u00b7", ".").replace("\u00b7EXCL\u00b7", "!")
                    .replace("\u00b7QUES\u00b7", "?");
            if (!sentence.isEmpty()) {
                sentenceList.add(sentence);
            }
        }
        // If the sentence pattern finds nothing, the whole trimmed text becomes a single sentence.
        if (sentenceList.isEmpty() && !text.trim().isEmpty()) {
            sentenceList.add(text.trim());
        }
        String[] sentencesArray = sentenceList.toArray(new String[0]);

        if (sentencesArray.length == 0) {
            Log.w("TTS", "No valid sentences found after splitting.");
            return;
        }

        // The counts use the original text rather than the masked buffer, so the markers do not
        // inflate them.
        int totalChars = text.length();
        int totalWords = countWords(text);
        Log.d("TTS", String.format("Text analysis: %d chars, %d words, %d sentences", totalChars, totalWords, sentencesArray.length));

        // Chunking applies only above 400000 characters; detection only picks which chunker is
        // used. For example, 500000 characters in 40000 words gives 12.5 per word, above 6.67, so
        // character chunks of up to 200000 are used.
        boolean shouldChunk = totalChars > MAX_CHARS;
        boolean useCharChunking = detectNonSegmentedLanguage(text, totalChars, totalWords);

        // This must be set before queuing, because processSentencesSequentially uses it to pick
        // the sentence that gets the "last" id.
        totalSentencesQueued = sentencesArray.length;

        if (!shouldChunk) {
            processSentencesSequentially(sentencesArray, true, 0);
        } else if (useCharChunking) {
            Log.d("TTS", "Detected non-segmented language (CJK/Thai). Using character-based chunking.");
            processSentencesInChunksByChars(sentencesArray, CHUNK_CHAR_LIMIT);
        } else {
            Log.d("TTS", "Detected segmented language. Using word-based chunking.");
            processSentencesInChunksByWords(sentencesArray, CHUNK_WORD_LIMIT);
        }
    }

    /**
     * Negative indexes are clamped to 0. The value is kept in memory and also persisted through
     * PrefsHelper.
     */
    public void setCurrentSentenceIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        sentencesCurrent = index;
        PrefsHelper.saveSentenceIndex(currentContext, Integer.toString(index));
        Log.d("TTS", "Sentence index set to: " + index);
    }

    // Set WebView reference
    public void setWebViewReference(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    @Override
    public void stopTTS() {
        // pauseTTS stores a resume position and releases focus, then resetTTS overwrites the
        // stored index with 0. On API 26 and up, the second abandon finds the request already
        // cleared and uses the listener-based call.
        pauseTTS();
        resetTTS();
    }
}
