/*
 * Robolectric tests of file import and export through the TtsBridge registered as android. Each
 * import test opens a picker from the bridge, feeds the picked file back as the activity's result,
 * and waits for fileExecutor and then the main looper. It then checks the scripts PageRecorder
 * captured. Helpers write text files and PDFs into the cache folder, parse a call's arguments as
 * JSON, and check that hideProcessing() came last.
 */
package app.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.DraviLix.MainActivity;
import com.DraviLix.PageRecorder;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Double-quoted, the way JSONObject.quote quotes the message.
     */
    private static final String PDF_ERROR = "receivePdfError(\"Unable to extract text from the uploaded PDF."
            + " Please try another file.\");";

    private MainActivity activity;
    private TtsBridge bridge;
    private PageRecorder page;

    @Before
    public void setUp() {
        // setup() runs onCreate through onResume, so both bridges are already registered.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (TtsBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        page = PageRecorder.attach(activity);
    }

    /** The page opens a picker: its request code and action are checked. */
    private Intent chooser(boolean documents) {
        if (documents) bridge.openDocumentChooser(); else bridge.openPdfChooser();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The PDF picker uses 1001 and the document picker 1002, the codes onActivityResult routes
        // on.
        assertEquals(documents ? 1002 : 1001, started.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        return started.intent;
    }

    /** The user picks the file; the read ends and its result reaches the page. */
    private void pick(Intent picker, int result, File file) throws Exception {
        // Cleared so that arg and hidden index only the scripts from this pick.
        page.scripts.clear();
        shadowOf(activity).receiveResult(picker, result, new Intent().setData(Uri.fromFile(file)));
        // The executor has one thread and runs tasks in order, so once this empty task completes
        // the queued read has finished; idling the looper then runs what it posted to the main
        // thread.
        activity.fileExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Argument i of the page's first call, which must be a call of fn. */
    private String arg(String fn, int i) throws Exception {
        String script = page.scripts.get(0);
        assertTrue(script, script.startsWith(fn + "("));
        // Drops "fn(" and the final ");" and wraps the rest in brackets, so receiveTextFile("a",
        // "notes.md") parses as ["a","notes.md"] and index 1 is notes.md.
        return new JSONArray("[" + script.substring(fn.length() + 1, script.lastIndexOf(");")) + "]").getString(i);
    }

    /** The page got n calls, the last hiding the progress indicator. */
    private void hidden(int n) {
        assertEquals(n, page.scripts.size());
        // The n scripts must end with the indicator being hidden.
        assertEquals("hideProcessing();", page.scripts.get(n - 1));
    }

    private File file(String name, String text) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** A PDF of the given pages, each with the given lines (none: blank pages). */
    private File pdf(String name, int pages, String... lines) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int p = 0; p < pages; p++) {
                PDPage sheet = new PDPage();
                doc.addPage(sheet);
                // A blank page gets no content stream, so it has no text to extract.
                if (lines.length == 0) continue;
                try (PDPageContentStream s = new PDPageContentStream(doc, sheet)) {
                    s.beginText();
                    // At a 6-point leading from y=780, the 125 lines of the long test take 750
                    // points and fit on one page.
                    s.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 5);
                    s.setLeading(6);
                    s.newLineAtOffset(10, 780);
                    for (String line : lines) {
                        s.showText(line);
                        s.newLine();
                    }
                    s.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * n copies of "word" joined by spaces, 5n-1 characters long.
     */
    private static String words(int n) {
        return String.join(" ", Collections.nCopies(n, "word"));
    }

    @Test
    public void pickedPdfTextReachesThePage() throws Exception {
        Intent picker = chooser(false);
        assertEquals("application/pdf", picker.getType());
        pick(picker, Activity.RESULT_OK, pdf("short.pdf", 1, "Hello from the PDF", "Second line here"));
        String text = arg("receivePdfText", 0);
        assertTrue(text, text.contains("Hello from the PDF") && text.contains("Second line here"));
        hidden(2);
    }

    @Test
    public void longPdfIsCutTo120000CharactersWithANotice() throws Exception {
        // 6 pages of 125 lines of 224 characters give 168000 characters before line breaks, well
        // over the 120000 kept.
        String[] lines = new String[125];
        Arrays.fill(lines, words(45));
        pick(chooser(false), Activity.RESULT_OK, pdf("long.pdf", 6, lines));
        String text = arg("receivePdfText", 0);
        assertEquals(120000, text.length());
        assertTrue(text.startsWith(words(45)));
        // The notice is single-quoted and comes as a second script after the text, so three
        // scripts end with hideProcessing().
        assertEquals("receivePdfError('Document too long — truncated to fit.');", page.scripts.get(1));
        hidden(3);
    }

    @Test
    public void pdfWithoutTextOrBrokenGivesTheExtractError() throws Exception {
        Intent picker = chooser(false);
        // A PDF with no text gives only the error, with no hideProcessing() after it.
        pick(picker, Activity.RESULT_OK, pdf("blank.pdf", 1));
        assertEquals(Collections.singletonList(PDF_ERROR), page.scripts);

        // A fixed seed keeps the junk bytes the same on each run; they do not load as a PDF.
        byte[] junk = new byte[2048];
        new Random(7).nextBytes(junk);
        File broken = file("x.pdf", "");
        Files.write(broken.toPath(), junk);
        pick(picker, Activity.RESULT_OK, broken);
        // Here the error is followed by hideProcessing().
        assertEquals(Arrays.asList(PDF_ERROR, "hideProcessing();"), page.scripts);
    }

    @Test
    public void documentChooserImportsMarkdownTextAndPdf() throws Exception {
        Intent picker = chooser(true);
        assertArrayEquals(new String[]{"application/pdf", "text/plain", "text/markdown"},
                picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        pick(picker, Activity.RESULT_OK, file("notes.md", "# Title\n\nSome **bold** and _it_ with a "
                + "[link](http://x.y) and `code`.\n\n- item one\n> quoted"));
        // Heading, bold, underscore italics, link, inline code, list and quote marks are all
        // removed, while line breaks stay.
        assertEquals("Title\n\nSome bold and it with a link and code.\n\nitem one\nquoted", arg("receiveTextFile", 0));
        assertEquals("notes.md", arg("receiveTextFile", 1));
        hidden(2);

        // Plain text keeps its marks; a line over 1000 characters breaks at the last space before.
        pick(picker, Activity.RESULT_OK, file("plain.txt", "Say \"**hi**\"\n" + words(300)));
        // The 300-word line is 1499 characters; the last space at or before index 1000 is at 999,
        // giving 200 words, then 100.
        assertEquals("Say \"**hi**\"\n" + words(200) + "\n" + words(100), arg("receiveTextFile", 0));
        assertEquals("plain.txt", arg("receiveTextFile", 1));
        hidden(2);

        // The document picker sends a .pdf file to the PDF path, so the page gets receivePdfText
        // rather than receiveTextFile.
        pick(picker, Activity.RESULT_OK, pdf("doc.pdf", 1, "Picked as a document"));
        assertTrue(arg("receivePdfText", 0).contains("Picked as a document"));
        hidden(2);
    }

    @Test
    public void cancelledPickDoesNothingAndUnreadableFileIsReported() throws Exception {
        Intent picker = chooser(true);
        // A cancelled result carries data, yet no script reaches the page.
        pick(picker, Activity.RESULT_CANCELED, file("kept.txt", "never read"));
        assertEquals(Collections.emptyList(), page.scripts);

        // The file does not exist, so opening it fails and the text import error is reported, then
        // the indicator hidden.
        pick(picker, Activity.RESULT_OK, new File(activity.getCacheDir(), "missing.txt"));
        assertEquals("receiveTextImportError(\"Unable to import the selected file.\");", page.scripts.get(0));
        hidden(2);
    }

    @Test
    public void downloadAndShareSaveTextFiles() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Slash and colon in the name become underscores, so "a/b:c" is saved as a_b_c.txt in the
        // public Downloads folder.
        bridge.downloadTxt("Hello text", "a/b:c");
        assertEquals("Hello text", Files.readString(new File(downloads, "a_b_c.txt").toPath()));
        assertEquals("a_b_c.txt saved to Downloads", ShadowToast.getTextOfLatestToast());

        // Shared text is saved under the fixed name export.txt.
        bridge.share("Shared words");
        assertEquals("Shared words", Files.readString(new File(downloads, "export.txt").toPath()));
        assertEquals("export.txt saved to Downloads", ShadowToast.getTextOfLatestToast());
    }
}
