/*
 * Runs a WebView's print adapter step by step to write a PDF file. It calls onStart, then onLayout
 * with fixed attributes; when layout finishes it opens dir/fileName and calls onWrite for all
 * pages. Every outcome ends with onFinish on the adapter and one Callback method. A failed or
 * cancelled layout calls onLayoutFailed. An error opening the file, a failed write or a cancelled
 * write calls onError. A finished write calls onSuccess with the file path. After any write
 * outcome the output descriptor is closed before the callback runs.
 */
package pdf;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

/**
 * Writes the print document of a WebView to a PDF file.
 */
public final class PdfConverter {
    /**
     * onLayoutFailed carries no message. onError receives the exception message, the writer's
     * error text, or the literal "cancelled".
     */
    public interface Callback {
        void onLayoutFailed();
        void onSuccess(String path);
        void onError(String error);
    }

    private PdfConverter() {
    }

    // mise en page puis écriture de l'adaptateur d'impression de la page dans dir/fileName
    public static void convert(Context context, WebView webView, PrintAttributes.MediaSize mediaSize,
                               PrintAttributes.Margins margins, File dir, String fileName, Callback callback) {
        final PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(fileName);
        // Uses colour output at 600×600 dpi. The given margins are set as the minimum margins.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(mediaSize)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(margins)
                .build();
        final File file = new File(dir, fileName);
        // onStart must come before onLayout in the adapter's lifecycle.
        adapter.onStart();
        // The null old attributes mark this as a first layout, and the trailing null is the extras
        // Bundle. The caller learns the result only through the callback.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // CREATE together with TRUNCATE means an existing file with the same name is
                    // overwritten from its start.
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    // Closes the adapter's lifecycle before reporting the error, because the write
                    // step will never run.
                    adapter.onFinish();
                    callback.onError(e.getMessage());
                    return;
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                finish(adapter, output);
                                callback.onSuccess(file.getPath());
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                finish(adapter, output);
                                callback.onError(String.valueOf(error));
                            }

                            @Override
                            public void onWriteCancelled() {
                                finish(adapter, output);
                                callback.onError("cancelled");
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                adapter.onFinish();
                callback.onLayoutFailed();
            }

            @Override
            public void onLayoutCancelled() {
                adapter.onFinish();
                callback.onLayoutFailed();
            }
        }, null);
    }

    /**
     * A failure while closing is ignored, so onFinish and the caller's callback still run.
     */
    private static void finish(PrintDocumentAdapter adapter, ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
        adapter.onFinish();
    }
}
