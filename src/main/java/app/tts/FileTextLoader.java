/*
 * Does its reading and conversion inside run() and hands every outcome to the UI thread through
 * runOnUiThread. A null read result is reported as ActivityTask code 7 and an exception as code 2.
 * Successful text and the file name go to FileTextPoster as JSON string literals.
 */
package app.tts;

import android.net.Uri;

import com.DraviLix.MainActivity;

import app.results.FileTextPoster;

// Reads the picked file as text and posts it, together with the file name, to the UI thread.
// Markdown files are converted first; any failure is reported through ActivityTask.
public final class FileTextLoader implements Runnable {
    public final MainActivity activity;
    public final String fileName;
    public final String mimeType;
    public final Uri uri;

    public FileTextLoader(MainActivity activity, Uri uri, String fileName, String mimeType) {
        this.activity = activity;
        this.uri = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        try {
            String text = activity.readUriAsText(uri);
            if (text == null) {
                activity.runOnUiThread(new ActivityTask(activity, 7));
                return;
            }
            // The checks ignore case, so "Notes.MD" or the MIME type "text/markdown" both count; a
            // null name or type simply does not match.
            boolean isMarkdown = (fileName != null && fileName.toLowerCase().endsWith(".md"))
                    || (mimeType != null && mimeType.toLowerCase().contains("markdown"));
            if (isMarkdown) text = MainActivity.stripMarkdown(text);
            // Line wrapping applies to every file, markdown or not, after any markdown stripping.
            text = MainActivity.wrapLongLines(text);
            // JSONObject.quote returns a quoted, escaped literal, so the text can be spliced into
            // a JavaScript call; a null name becomes an empty literal.
            final String encoded = org.json.JSONObject.quote(text);
            final String quotedName = org.json.JSONObject.quote(fileName != null ? fileName : "");
            activity.runOnUiThread(new FileTextPoster(activity, encoded, quotedName));
        } catch (Exception e) {
            e.printStackTrace();
            // The catch covers reading, conversion and quoting alike.
            activity.runOnUiThread(new ActivityTask(activity, 2));
        }
    }
}
