/*
 * Exercises the data download from the main screen: the Update menu item, the check run when the
 * activity starts, and the dialog that check may raise. Each test installs data number 3 with a
 * check time and writes a descriptor to the mirror folder. It then starts MainActivity and polls
 * for a toast, a dialog or a preference, since the download runs off the main thread. The
 * descriptor's first line carries the mirror tag, followed by the new data number, the archive
 * name and the page that becomes index.html. Bad descriptors, and an archive whose entry escapes
 * the files folder, must leave data 3 in place.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Menu Update and the background check against the mirror stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest extends AppTestBase {
    private static final long NOW = System.currentTimeMillis();
    /**
     * Four days back in milliseconds: 4 × 24 × 3600 × 1000 = 345,600,000 ms before NOW, so the
     * stored check date counts as old when the activity starts.
     */
    private static final long FOUR_DAYS_AGO = NOW - 4L * 24 * 3600 * 1000;

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void waitForToast(MainActivity activity, int text) throws InterruptedException {
        // Polls until the latest toast carries the given string resource, which is how the
        // background download reports how it ended.
        waitUntil(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8 text for comparison.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void menuUpdateDownloadsNewerDataAndReloads() throws Exception {
        installData(3, NOW);
        descriptor("#medicalcul#v3#\n4\nscores.zip\nnouvel_accueil.html\n");
        // The descriptor's last line names this page, so after the update its content must be
        // found in index.html.
        Files.write(new File(mirror, "scores/nouvel_accueil.html").toPath(), "<title>Nouvel accueil</title>".getBytes());
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);

        shadowOf(activity).clickMenuItem(R.id.menu_update);
        waitForToast(activity, R.string.succeeded_download);
        assertEquals(4, prefs().getLong("LastRetrieveNumber", 0));
        assertEquals("<title>Nouvel accueil</title>", read(activity.getFileStreamPath("index.html")));
        // Neither the named page nor the downloaded archive is left in the files folder after the
        // update.
        assertFalse(activity.getFileStreamPath("nouvel_accueil.html").exists());
        assertFalse(activity.getFileStreamPath("scores.zip").exists());
        // The WebView is reloaded on the new index page, and its title comes from the new content.
        assertEquals(local("index.html"), webView.getUrl());
        assertEquals("Nouvel accueil", webView.getTitle());
    }

    @Test
    public void menuUpdateWithoutNetworkSaysSo() throws Exception {
        installData(3, NOW);
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the menu update stops before any download and shows the
        // no_online toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.menu_update);
        waitForToast(activity, R.string.no_online);
    }

    @Test
    public void menuUpdateRefusesBadDescriptorsAndArchives() throws Exception {
        installData(3, NOW);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mirror, "evil.zip")))) {
            // The entry name climbs one level with .., so blind unpacking would write it into the
            // parent of the files folder.
            zip.putNextEntry(new ZipEntry("../evil.html"));
            zip.write("x".getBytes());
        }
        MainActivity activity = start();
        String[] descriptors = {
                "#autre#v3#\n4\nscores.zip\naccueil.html\n",          // no mirror with the tag
                "#medicalcul#v3#\n4\nscores.zip\n",                    // fewer than four lines
                "#medicalcul#v3#\n4\n../x.zip\naccueil.html\n",        // archive outside app files
                "#medicalcul#v3#\n4\nscores.zip\n../../index.html\n",  // index page outside app files
                "#medicalcul#v3#\n4\nabsent.zip\naccueil.html\n"};     // failed download
        for (String text : descriptors) {
            descriptor(text);
            // Resets the toast record so the wait below matches this descriptor's failure and not
            // the previous one.
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(R.id.menu_update);
            waitForToast(activity, R.string.failed_download);
            // Each refusal keeps number 3 and the existing index.html; the descriptor text is the
            // assertion message, so a failure names its case.
            assertEquals(text, 3, prefs().getLong("LastRetrieveNumber", 0));
            assertTrue(text, activity.getFileStreamPath("index.html").exists());
        }
        descriptor("#medicalcul#v3#\n4\nevil.zip\naccueil.html\n");
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.menu_update);
        waitForToast(activity, R.string.failed_download);
        // The escaping entry must not appear next to the files folder, and the data number stays
        // 3.
        assertFalse(new File(activity.getFilesDir().getParentFile(), "evil.html").exists());
        assertEquals(3, prefs().getLong("LastRetrieveNumber", 0));
    }

    @Test
    public void oldCheckWithNewerDataAsksAndUpdateNowDownloads() throws Exception {
        installData(3, FOUR_DAYS_AGO);
        descriptor("#medicalcul#v3#\n4\nscores.zip\naccueil.html\n");
        MainActivity activity = start();
        // The check runs after start, so the dialog appears asynchronously and the test polls for
        // it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.new_version_), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.update_now), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.stop), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(R.string.no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Update now starts the download of data 4.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        waitForToast(activity, R.string.succeeded_download);
        assertEquals(4, prefs().getLong("LastRetrieveNumber", 0));
    }

    @Test
    public void stopSavesTheCheckDateWithoutDownloading() throws Exception {
        installData(3, FOUR_DAYS_AGO);
        descriptor("#medicalcul#v3#\n4\nscores.zip\naccueil.html\n");
        start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        // Stop records a check date at or after NOW and keeps data 3, so no download took place.
        assertTrue(prefs().getLong("LastRetrieveCheck", 0) >= NOW);
        assertEquals(3, prefs().getLong("LastRetrieveNumber", 0));
    }

    @Test
    public void oldCheckWithSameVersionOnlySavesTheCheckDate() throws Exception {
        installData(3, FOUR_DAYS_AGO);
        start();
        // The descriptor offers the same number 3, so the check only refreshes LastRetrieveCheck
        // and raises no dialog.
        waitUntil(() -> prefs().getLong("LastRetrieveCheck", 0) >= NOW);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, prefs().getLong("LastRetrieveNumber", 0));
    }

    @Test
    public void newVersionCodeDownloadsAgain() throws Exception {
        installData(3, NOW);
        // A stored version code of 141, differing from the app's 142, forces a download even
        // though the check time is recent.
        prefs().edit().putInt("VersionCode", 141).apply();
        descriptor("#medicalcul#v3#\n5\nscores.zip\naccueil.html\n");
        MainActivity activity = start();
        waitForToast(activity, R.string.succeeded_download);
        assertEquals(5, prefs().getLong("LastRetrieveNumber", 0));
        assertEquals(142, prefs().getInt("VersionCode", 0));
    }
}
