/*
 * Drives the receiver for the auto-update broadcast and for boot completion, with data number 3
 * installed and a descriptor that offers number 4. Each update test picks an active network type
 * and sends the package-scoped broadcast. It then drains the main looper so onReceive runs, and
 * reads the stored data number from shared preferences. The boot test reads the repeating alarm
 * the receiver schedules and checks that cancelAutoUpdate removes it.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The auto-update broadcast and the boot alarm. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateReceiverTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newerDataOnTheMirror() throws Exception {
        installData(3, System.currentTimeMillis());
        descriptor("#medicalcul#v3#\n4\nscores.zip\naccueil.html\n");
    }

    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected network of the given type as the active one, which is what the
        // receiver's network rule looks at.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void broadcastAutoUpdate() {
        // setPackage makes the intent explicit to this app, and idling the main looper delivers
        // it, so onReceive has run before this returns.
        app.sendBroadcast(new Intent("mss.micromega.pmignard.medicalcul.ACTION_AUTOUPDATE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The refusals happen in onReceive itself; a short wait shows that nothing started. */
    private void assertNoUpdate() throws InterruptedException {
        // A refusal leaves the number at 3; the sleep gives a wrongly started background download
        // time to raise it to 4 before the check.
        Thread.sleep(300);
        assertEquals(3, prefs().getLong("LastRetrieveNumber", 0));
    }

    @Test
    public void onWifiDownloadsAndTheMainScreenSaysSoOnce() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        broadcastAutoUpdate();
        waitUntil(() -> prefs().getBoolean("AutoUpdateDone", false));
        assertEquals(4, prefs().getLong("LastRetrieveNumber", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The first main screen start after an auto-update shows the done toast and clears
        // AutoUpdateDone, so the second start shows no toast.
        assertEquals(app.getString(R.string.autoupdate_done), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("AutoUpdateDone", true));
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileOnlyWhenOtherNetworksAreAllowed() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        broadcastAutoUpdate();
        // Mobile alone is refused while AutoUpdateUseOtherNetwork is false, as it is by default
        // here.
        assertNoUpdate();

        prefs().edit().putBoolean("AutoUpdateUseOtherNetwork", true).apply();
        broadcastAutoUpdate();
        waitUntil(() -> prefs().getLong("LastRetrieveNumber", 0) == 4);
    }

    @Test
    public void nothingWhileTheMainScreenRunsOrWhenAutoUpdateIsOff() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        prefs().edit().putBoolean("AutoUpdateIsMainRunning", true).apply();
        broadcastAutoUpdate();
        assertNoUpdate();
        // The running flag is cleared first, so the second refusal can only come from
        // AutoUpdateRun being false.
        prefs().edit().putBoolean("AutoUpdateIsMainRunning", false).putBoolean("AutoUpdateRun", false).apply();
        broadcastAutoUpdate();
        assertNoUpdate();
    }

    @Test
    public void bootSchedulesTheAlarmAndCancelRemovesIt() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // An RTC alarm does not wake the device; the interval is the same one the main screen and
        // settings tests expect.
        assertEquals(133200000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        assertEquals(AlarmManager.RTC, shadowOf(alarms).peekNextScheduledAlarm().getType());

        new DataUpdateReceiver().cancelAutoUpdate(app);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
