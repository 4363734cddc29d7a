package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import settings.AppPrefs;
import stubs.MirrorServer;
import stubs.StubWebView;

/** Starts the mirror stand-in on a copy of stubs/data that a test may change. Real bitmap decoding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * A fresh folder per test, so changes to the mirror never reach other tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected File mirror;
    private MirrorServer server;

    @Before
    public void startMirror() throws IOException {
        mirror = temp.newFolder("mirror");
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each directory is copied before
            // the files inside it; the root is skipped because the mirror folder already exists.
            for (Path path : (Iterable<Path>) paths::iterator)
                if (!path.equals(from)) Files.copy(path, mirror.toPath().resolve(from.relativize(path).toString()));
        }
        server = new MirrorServer(mirror).useAsProxy();
    }

    @After
    public void stopMirror() {
        // Stopped after each test so the next test starts its own server.
        server.stop();
    }

    protected void descriptor(String text) throws IOException {
        Files.write(new File(mirror, "_update.cvf").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Data of the given version as a past download left it, last checked at lastCheck. */
    protected static void installData(long version, long lastCheck) throws IOException {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // accueil.html is copied as index.html; every other page keeps its name.
        for (File page : new File("stubs/data/scores").listFiles())
            Files.copy(page.toPath(), new File(files, page.getName().equals("accueil.html") ? "index.html" : page.getName()).toPath());
        // LastRetrieveNumber is the value AboutDialog.getDocumentVersion returns.
        prefs().edit().putLong("LastRetrieveNumber", version).putLong("LastRetrieveCheck", lastCheck)
                .putInt("VersionCode", 142).apply();
    }

    /** The URL of a page in app storage, as the app loads it. */
    protected static String local(String page) {
        return "file://" + RuntimeEnvironment.getApplication().getFilesDir() + "/" + page;
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen launched by a calling app for a PDF, with the patient's names. */
    protected static MainActivity startForContent() {
        android.content.Intent launch = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
                .putExtra("LastName", "Martin").putExtra("FirstName", "Anne").putExtra("BirthDate", "02/03/1950");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    protected static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** The renderer stand-in behind a WebView. */
    protected static StubWebView renderer(MainActivity activity) {
        return Shadow.extract(webView(activity));
    }

    /** The activity that the main screen started for a result, built from the intent that it sent. */
    protected static <T extends android.app.Activity> T startedForResult(MainActivity main, Class<T> type) {
        // Peeking leaves the intent queued, so returnResult can take it later.
        return Robolectric.buildActivity(type, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands an activity's result back to the main screen, as the system does when it finishes. */
    protected static void returnResult(MainActivity main, android.app.Activity finished) {
        // Only a finishing activity's result is delivered; the intent taken is the one that
        // startedForResult left queued.
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Whether an image view shows the given drawable resource (not a bitmap read from a file). */
    protected static boolean showsResource(android.widget.ImageView view, int id) {
        // The same constant state means the drawable came from that resource; a bitmap decoded
        // from a file has its own.
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(id).getConstantState();
    }

    protected static SharedPreferences prefs() {
        return AppPrefs.getPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks a dialog button; the dialog handles the click on the main looper. */
    protected static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs the posted click handling before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 50 ms, about 10 s, before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition met during the last idle still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
