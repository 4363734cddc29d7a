/*
 * Tests the update check that the main screen schedules after start, using an update XML served
 * from the test's mirror folder. Each test installs data, starts MainActivity and advances the
 * main looper by five seconds. It then polls for a dialog that the check posts from its own
 * thread. The tests cover three cases: a newer version shows a dialog whose positive button opens
 * the download address; remind-later stores a date that keeps the next check silent; and a version
 * code that is equal or missing shows no dialog.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The app update check, 5 s after the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest extends AppTestBase {
    /**
     * Preference key holding the remind-later date in epoch milliseconds.
     */
    private static final String REMIND_KEY = "#!MSSCheckUpdatePref!DontAskAgainDate!#";

    private MainActivity startAndWaitFiveSeconds() throws Exception {
        // Installs data version 3, last checked at the current time, before the screen starts.
        installData(3, System.currentTimeMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by five seconds, so the delayed check is due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private void updateXml(String text) throws Exception {
        Files.write(new File(mirror, "updates/Medicalcul.xml").toPath(), text.getBytes());
    }

    /**
     * Polls for up to 200 × 50 ms, which is 10 s, and fails with "timed out" if no dialog appears.
     */
    private static AlertDialog shownDialog() throws InterruptedException {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The check runs on its own thread; give it a second, then take what it posted, if anything. */
    private static AlertDialog dialogAfterCheck() throws InterruptedException {
        // Polls for at most 20 × 50 ms, which is 1 s. A null result means no dialog appeared,
        // which is what the negative cases expect.
        for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsTheDialogAndDownloadOpensTheUrl() throws Exception {
        MainActivity activity = startAndWaitFiveSeconds();
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.available_update_), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.version_update_check_), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.what_new_update_), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The positive button opens the download address from the served XML as a VIEW intent.
        assertEquals("http://updates.example/downloads/app-1.43.apk", opened.getDataString());
    }

    @Test
    public void remindLaterStoresTheDateAndTheNextCheckShowsNothing() throws Exception {
        startAndWaitFiveSeconds();
        click(shownDialog(), AlertDialog.BUTTON_NEUTRAL);
        long remind = prefs().getLong(REMIND_KEY, 0);
        // 2073600000 ms is 24 days. One minute is subtracted to allow for time passing between the
        // click and this check.
        assertTrue(remind >= System.currentTimeMillis() + 2073600000L - 60000);

        // The reset clears the latest dialog, so a null from dialogAfterCheck reflects the second
        // start only.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(dialogAfterCheck());
    }

    @Test
    public void sameVersionOrNoVersionShowsNothing() throws Exception {
        // A latestVersionCode of 142 counts as the same version, so no dialog is expected.
        updateXml("<update><latestVersionCode>142</latestVersionCode><url>http://updates.example/a.apk</url></update>");
        startAndWaitFiveSeconds();
        assertNull(dialogAfterCheck());
        // There is no reset here, because the first half has already asserted that no dialog
        // exists. A null at this point therefore comes from the XML without latestVersionCode.
        updateXml("<update><url>http://updates.example/a.apk</url></update>");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(dialogAfterCheck());
    }
}
