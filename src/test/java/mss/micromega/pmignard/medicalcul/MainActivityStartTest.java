/*
 * Covers the first start with no data. The main screen shows the built-in error page and a
 * progress dialog while data number 3 downloads. It then loads index.html, stores the version code
 * and sets the repeating update alarm, unless AutoUpdateRun is off.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest extends AppTestBase {
    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void firstStartShowsErrorPageThenDownloadsAndSchedulesTheAlarm() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // Without local files, the WebView gets the error message as inline data.
        assertEquals(activity.getString(R.string.error_html_message), shadowOf(webView).getLastLoadDataWithBaseURL().data);
        TextView progress = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progress_message);
        assertEquals(activity.getString(R.string.download), progress.getText().toString());

        // The download runs in the background, so the test polls until the index page is loaded.
        waitUntil(() -> local("index.html").equals(webView.getUrl()));
        assertTrue(activity.getFileStreamPath("glasgow.html").exists());
        assertEquals(3, prefs().getLong("LastRetrieveNumber", 0));
        assertEquals(142, prefs().getInt("VersionCode", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertEquals(133200000L, alarm.getIntervalMs());
    }

    @Test
    public void firstStartWithAutoUpdateOffSetsNoAlarm() {
        // With AutoUpdateRun false before the first start, no alarm is scheduled at all.
        prefs().edit().putBoolean("AutoUpdateRun", false).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }
}
