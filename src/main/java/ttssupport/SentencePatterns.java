package ttssupport;

import java.util.regex.Pattern;

// Patterns that split text into sentences for speaking.
public final class SentencePatterns {
    private SentencePatterns() {
    }

    /**
     * One sentence: text up to its closing punctuation (with any closing quotes or brackets), or
     * up to the end of the text.
     */
    public static final Pattern sentence = Pattern.compile(
            "[^.!?\u2026\u3002\uff01\uff1f]+(?:[.!?\u2026\u3002\uff01\uff1f]+[\"'\u201d\u2019)\\]]*|$)");

    /**
     * Spans whose dots do not end a sentence: links, decimal numbers, common abbreviations and
     * initials.
     */
    public static final Pattern protectedPunctuation = Pattern.compile(
            "(?:https?://|www\\.)\\S+[^\\s.!?,;:]"
                    + "|\\d+(?:\\.\\d+)+"
                    + "|\\b(?:e\\.g|i\\.e|Mr|Mrs|Ms|Dr|Prof|Sr|Jr|St|vs|etc)\\."
                    + "|\\b[A-Z]\\.(?=\\s*[A-Z])");
}
