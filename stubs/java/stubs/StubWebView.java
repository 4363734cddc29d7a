/*
 * STAND-IN: the WebView renderer, as a Robolectric shadow (registered in robolectric.properties).
 * Robolectric's WebView renders nothing; this one keeps a page history, reads a local page's
 * <title>, records the find, find-next, clear-matches calls, the key events and the javascript:
 * URLs it is sent, and gives a print document adapter that lays out one page and writes a
 * minimal PDF holding the page title.
 */
package stubs;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class StubWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public final List<String> finds = new ArrayList<>();
    public final List<Boolean> findNexts = new ArrayList<>();
    public int clearMatchesCalls;
    public final List<KeyEvent> keyEvents = new ArrayList<>();
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        // A javascript: URL is only recorded: it is never run and leaves the URL and history as
        // they were, whereas Android's WebView runs the script in the current page.
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            return;
        }
        super.loadUrl(url);
        pushEntryToHistory(url);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        pushEntryToHistory(baseUrl != null ? baseUrl : "data:" + mimeType + "," + data);
    }

    @Implementation
    protected String getTitle() {
        String url = getUrl();
        if (url == null || !url.startsWith("file://")) return url;
        try {
            String page = new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8);
            Matcher matcher = TITLE.matcher(page);
            return matcher.find() ? matcher.group(1).trim() : url;
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * Only the text is recorded: no search runs and no find listener hears of matches, unlike
     * Android, which searches the page and reports the results.
     */
    @Implementation
    protected void findAllAsync(String find) {
        finds.add(find);
    }

    @Implementation
    protected void findNext(boolean forward) {
        findNexts.add(forward);
    }

    @Implementation
    protected void clearMatches() {
        clearMatchesCalls++;
    }

    @Implementation
    protected boolean dispatchKeyEvent(KeyEvent event) {
        // Every key is reported as handled here, where Android's WebView passes it to the page and
        // returns whether it was handled.
        keyEvents.add(event);
        return true;
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new PrintDocumentAdapter() {
            private PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                if (getUrl() == null || newAttributes.getMediaSize() == null) {
                    callback.onLayoutFailed("no page or no media size");
                    return;
                }
                attributes = newAttributes;
                // The document is always one page that shows only the title, whatever the page
                // holds, where Android's adapter renders the page itself.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                try (OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    PrintAttributes.MediaSize size = attributes.getMediaSize();
                    writePdf(out, size.getWidthMils() * 72 / 1000, size.getHeightMils() * 72 / 1000, getTitle());
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
    }

    /** One page of width x height points showing text in Helvetica. */
    static void writePdf(OutputStream out, int width, int height, String text) throws IOException {
        String escaped = String.valueOf(text).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 12 Tf 36 " + (height - 48) + " Td (" + escaped + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = pdf.size();
        pdf.write((xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        pdf.writeTo(out);
    }
}
