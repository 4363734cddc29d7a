/*
 * Tests the settings dialog, printing and the about dialog, all opened from the main screen's menu
 * on the Glasgow page, with StubPrintManager recording print jobs. Each setting is toggled in the
 * open dialog and checked in shared preferences and in its effect on the screen, the WebView, the
 * orientation or the update alarm. The print tests check the patient dialog, the onPrePrint call
 * and the job title. The about test gathers every TextView's text in the dialog.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import stubs.StubPrintManager;

/** Settings, print and about from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPrintAboutTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void startOnTheScorePage() throws Exception {
        installData(3, System.currentTimeMillis());
        // The stub's job list is static, so it is cleared before each test.
        StubPrintManager.jobs.clear();
        main = startForContent();
        webView(main).loadUrl(local("glasgow.html"));
    }

    private AlertDialog openSettings() {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * setChecked fires the switch's listener, which is where the dialog stores and applies the
     * setting.
     */
    private static void toggle(AlertDialog dialog, int id, boolean checked) {
        ((CompoundButton) dialog.findViewById(id)).setChecked(checked);
    }

    private AlarmManager alarms() {
        return (AlarmManager) main.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void eachSettingIsStoredAndTakesEffect() {
        AlertDialog settings = openSettings();
        // Turning the action bar off hides the index bar at once.
        toggle(settings, R.id.switch_action_bar, false);
        assertFalse(prefs().getBoolean("ShowActionBar", true));
        assertEquals(View.GONE, ((View) main.findViewById(R.id.button_alpha).getParent()).getVisibility());
        toggle(settings, R.id.switch_action_bar, true);
        // This switch makes the decimal button visible.
        toggle(settings, R.id.switch_good_for_linebreak, true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonDecimal).getVisibility());
        toggle(settings, R.id.switch_autorize_zoom, true);
        assertTrue(webView(main).getSettings().getBuiltInZoomControls());
        // The rotation lock sets portrait, and unlocking returns to unspecified.
        toggle(settings, R.id.pref_lock_rotate, true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        toggle(settings, R.id.pref_lock_rotate, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
        toggle(settings, R.id.switch_print_confirm, false);
        // Turning auto-update off removes the alarm, and turning it back on schedules it with the
        // same interval.
        toggle(settings, R.id.switch_autoupdate, false);
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        toggle(settings, R.id.switch_autoupdate, true);
        assertEquals(133200000L, shadowOf(alarms()).peekNextScheduledAlarm().getIntervalMs());
        ((RadioGroup) settings.findViewById(R.id.networkupdate)).check(R.id.other_network);
        // Choosing other_network stores AutoUpdateUseOtherNetwork as true.
        assertTrue(prefs().getBoolean("AutoUpdateUseOtherNetwork", false));

        // A new dialog reads its switch and radio states back from preferences.
        AlertDialog again = openSettings();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_good_for_linebreak)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_autorize_zoom)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_print_confirm)).isChecked());
        assertEquals(R.id.other_network, ((RadioGroup) again.findViewById(R.id.networkupdate)).getCheckedRadioButtonId());
        // A second main screen start leaves this activity's orientation unspecified, as the lock
        // was last turned off.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
    }

    @Test
    public void printAsksForThePatientKeepsEditsAndPrintsWithTheNames() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_print);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView lastName = dialog.findViewById(R.id.hint_last_name);
        // The dialog is prefilled with the stored last name, and the edit is kept for the next
        // print.
        assertEquals("Martin", lastName.getText().toString());
        lastName.setText("Durand");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // The edited name reaches the page script and the job title, which holds the page title
        // with last name, first name and the date written with dots in brackets.
        assertEquals("onPrePrint(\"Durand\", \"Anne\", \"02\\/03\\/1950\");", shadowOf(webView(main)).getLastEvaluatedJavascript());
        StubPrintManager.Job job = StubPrintManager.jobs.get(0);
        assertEquals("Score . Glasgow ~ Neurologie [ Durand Anne 02.03.1950 ]", job.title);
        assertEquals("completed", job.state);
        // The stub writes the job's output file, which holds a PDF.
        assertTrue(new String(Files.readAllBytes(job.output.toPath())).startsWith("%PDF-"));

        shadowOf(main).clickMenuItem(R.id.menu_print);
        assertEquals("Durand", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hint_last_name)).getText().toString());
    }

    @Test
    public void printWithoutConfirmationPrintsAtOnce() {
        // With AskPrintContact false, no dialog opens and the stored names go straight into the
        // job title.
        prefs().edit().putBoolean("AskPrintContact", false).apply();
        shadowOf(main).clickMenuItem(R.id.menu_print);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Score . Glasgow ~ Neurologie [ Martin Anne 02.03.1950 ]", StubPrintManager.jobs.get(0).title);
    }

    private static void texts(View view, StringBuilder into) {
        // Walks the view tree depth first, appending each TextView's text on its own line.
        if (view instanceof TextView) into.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }

    @Test
    public void aboutShowsTheAppTheDataVersionAndEveryText() {
        shadowOf(main).clickMenuItem(R.id.menu_apropos);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.about_title), shadowOf(about).getTitle().toString());
        StringBuilder shown = new StringBuilder();
        texts(shadowOf(about).getView(), shown);
        int[] given = {R.string.app_name, R.string.check_all_scores, R.string.data_directory, R.string.data_location_1,
                R.string.data_location_2, R.string.data_link_1, R.string.data_link_2, R.string.basic_info_1,
                R.string.basic_info_2, R.string.about_1, R.string.about_2, R.string.about_publisher_1, R.string.about_publisher_2};
        // Each listed string, and the data version line formatted with 3, must appear somewhere in
        // the dialog.
        for (int text : given) assertTrue(main.getString(text), shown.toString().contains(main.getString(text)));
        assertTrue(shown.toString().contains(String.format(main.getString(R.string.document_version_), 3)));
    }
}
