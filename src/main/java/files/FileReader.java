package files;

import android.content.Context;
import android.net.Uri;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Extracts the text of a PDF picked by the user.
public final class FileReader {
    private FileReader() {
    }

    /**
     * Throws when the content cannot be opened or is not a readable PDF.
     */
    public static String readText(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(String.valueOf(uri));
        try (InputStream stream = in; PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(stream))) {
            return new PDFTextStripper().getText(document);
        }
    }
}
