/*
 * STAND-IN: the print service, as a Robolectric shadow of PrintManager (registered in
 * robolectric.properties). Robolectric has no print service, so print() runs the job here: it
 * lays out the document on the requested media (A4 when none is given), writes it to a file in
 * the app's cache folder and records the job's title, attributes, file and state.
 */
package stubs;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(PrintManager.class)
public class StubPrintManager {
    public static final class Job {
        public String title;
        public PrintAttributes attributes;
        public File output;
        public String state = "started";
    }

    public static final List<Job> jobs = new ArrayList<>();

    /**
     * Layout and write run at once inside this call and it returns null, unlike Android's
     * PrintManager, which hands the document to the print system and returns a PrintJob.
     */
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        final Job job = new Job();
        job.title = printJobName;
        // With no media size the job gets A4 at 300 dpi here, where Android would leave the choice
        // to the print dialog.
        job.attributes = attributes.getMediaSize() != null ? attributes
                : new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                  .setResolution(new PrintAttributes.Resolution("print", "print", 300, 300))
                  .setMinMargins(attributes.getMinMargins()).build();
        job.output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print-job-" + jobs.size() + ".pdf");
        jobs.add(job);
        adapter.onStart();
        adapter.onLayout(null, job.attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try (ParcelFileDescriptor out = ParcelFileDescriptor.open(job.output,
                        ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    job.state = "completed";
                                }

                                @Override
                                public void onWriteFailed(CharSequence error) {
                                    job.state = "failed";
                                }
                            });
                } catch (IOException e) {
                    job.state = "failed";
                }
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                job.state = "failed";
            }
        }, null);
        adapter.onFinish();
        return null;
    }
}
