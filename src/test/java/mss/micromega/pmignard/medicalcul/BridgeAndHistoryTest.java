/*
 * Tests the JavaScript bridge that MainActivity registers on its WebView, together with
 * HistoryActivity. Setup installs data and starts the main screen with a GET_CONTENT intent
 * carrying a patient's names and birth date, then takes the bridge object from the WebView.
 * History entries are created by calling storeHistory directly. HistoryActivity is then built from
 * the intent the main screen sent, and its result is passed back with returnResult, as the system
 * would do. The tests cover the data getters, the date picker, history order and its size limit,
 * row text and icons, the use and header results, the disabled header, deleting one entry and
 * clearing all entries.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The JavaScript bridge, the history screen and its results. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAndHistoryTest extends AppTestBase {
    private MainActivity main;
    private MainActivity.JsBridge bridge;

    @Before
    public void startMainWithData() throws Exception {
        installData(3, System.currentTimeMillis());
        main = startForContent();
        // The page's JavaScript reaches the bridge under this name.
        bridge = (MainActivity.JsBridge) shadowOf(webView(main)).getJavascriptInterface("MSSAndroidFunction");
    }

    /**
     * The click starts HistoryActivity for a result. Building it from that intent gives it exactly
     * what the main screen sent.
     */
    private HistoryActivity openHistory() {
        main.findViewById(R.id.button_history).performClick();
        return startedForResult(main, HistoryActivity.class);
    }

    /**
     * Builds a row view directly from the adapter, without a layout pass.
     */
    private static View row(HistoryActivity history, int position) {
        ListView list = history.findViewById(R.id.history_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void bridgeGivesPatientDataAndSendsThePickedDate() throws Exception {
        assertEquals("Martin", bridge.getStringData(0));
        assertEquals("Anne", bridge.getStringData(1));
        assertEquals("02/03/1950", bridge.getStringData(2));
        // Index 3 has no matching extra and returns an empty string, not null.
        assertEquals("", bridge.getStringData(3));

        // The bridge is called on another thread, as the page would call it. The picker exists
        // only after the main looper idles, so the bridge posts the dialog to the UI thread.
        Thread pageThread = new Thread(() -> bridge.openDatePickerDialog("date")); // the page calls off the UI thread
        pageThread.start();
        pageThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 means January, and the result is formatted day/month/year as
        // "05/01/2024".
        picker.updateDate(2024, 0, 5);
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
        // The picked date goes back to the page as a javascript: URL that calls
        // callFromActivity_RetValue with the field id and the date.
        assertEquals("javascript:callFromActivity_RetValue(\"date\", \"05/01/2024\")", renderer(main).scripts.get(0));
    }

    @Test
    public void storeHistoryKeepsNewestFirstWithoutRepeatsAndAtMostSeventy() {
        // Storing c.html twice leaves a single entry, so the count is 3 and not 4.
        bridge.storeHistory("a.html", "A", "", null, null);
        bridge.storeHistory("b.html", "B", "", null, null);
        bridge.storeHistory("c.html", "C", "", null, null);
        bridge.storeHistory("c.html", "C", "", null, null);
        assertEquals(3, prefs().getInt("HistoryNumber", 0));
        assertEquals("C", prefs().getString("HistoryTitle0", null));
        // A relative page is stored as a full file URL in app storage. The oldest entry sits at
        // the highest index.
        assertEquals(local("a.html"), prefs().getString("HistoryURL2", null));
        // There are now 83 distinct pages and the limit is 70. The newest 70 are kept, P79 down to
        // P10, so P10 lands at index 69, while a, b, c and P0 to P9 are dropped.
        for (int i = 0; i < 80; i++) bridge.storeHistory("p" + i + ".html", "P" + i, "", null, null);
        assertEquals(70, prefs().getInt("HistoryNumber", 0));
        assertEquals("P79", prefs().getString("HistoryTitle0", null));
        assertEquals("P10", prefs().getString("HistoryTitle69", null));
    }

    @Test
    public void historyShowsResultsAndUseLoadsThePage() {
        // Names and values are separated by tildes. Moteur has no value, so only two result lines
        // appear in the row.
        bridge.storeHistory("glasgow.html", "Glasgow", "neurologie", "Total~Yeux~Moteur", "15~4");
        HistoryActivity history = openHistory();
        View row = row(history, 0);
        assertEquals("Glasgow\n >> Total 15\n >> Yeux 4", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
        // A category is given, so the row icon is not the placeholder.
        assertFalse(showsResource(row.findViewById(R.id.item_icon), R.drawable.icon_placeholder));

        shadowOf((ListView) history.findViewById(R.id.history_list)).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.use_button).performClick();
        // Result code 1 means the entry's page is to be loaded; code 2, checked further down,
        // means one result was picked.
        assertEquals(1, shadowOf(history).getResultCode());
        returnResult(main, history);
        assertEquals(local("glasgow.html"), webView(main).getUrl());
    }

    @Test
    public void headerPicksAResultThatIsTypedIntoThePage() {
        bridge.storeHistory("glasgow.html", "Glasgow", "neurologie", "Total~Yeux", "15~4");
        HistoryActivity history = openHistory();
        shadowOf((ListView) history.findViewById(R.id.history_list)).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.header).performClick();
        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Total 15", shadowOf(results).getItems()[0].toString());
        shadowOf(results).clickOnItem(0);
        assertEquals(2, shadowOf(history).getResultCode());
        returnResult(main, history);
        // Each character produces a down event and an up event, so only the down events are
        // collected to rebuild the typed text.
        StringBuilder typed = new StringBuilder();
        for (KeyEvent event : renderer(main).keyEvents)
            if (event.getAction() == KeyEvent.ACTION_DOWN) typed.append((char) event.getUnicodeChar());
        assertEquals("15", typed.toString());
    }

    @Test
    public void entryWithoutResultsHasAnInertGreyHeader() {
        // An entry with no category and no results gets the placeholder icon and a disabled
        // header.
        bridge.storeHistory("a.html", "A", "", null, null);
        HistoryActivity history = openHistory();
        assertTrue(showsResource(row(history, 0).findViewById(R.id.item_icon), R.drawable.icon_placeholder));
        shadowOf((ListView) history.findViewById(R.id.history_list)).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View header = dialog.findViewById(R.id.header);
        assertEquals(history.getColor(R.color.disabled), ((ColorDrawable) header.getBackground()).getColor());
        header.performClick();
        // Clicking the disabled header opens no new dialog and does not finish the activity.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(history.isFinishing());
    }

    @Test
    public void deleteShiftsLaterEntriesAndClearEmptiesAll() {
        bridge.storeHistory("a.html", "A", "", null, null);
        bridge.storeHistory("b.html", "B", "", null, null);
        bridge.storeHistory("c.html", "C", "", null, null);
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.history_list);
        // Newest first gives C, B, A, so position 1 is B. After B is deleted, A moves from index 2
        // to index 1 and the index 2 keys are removed.
        shadowOf(list).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_button).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("A", prefs().getString("HistoryTitle1", null));
        assertNull(prefs().getString("HistoryTitle2", null));

        // A fresh instance reads the preferences again, which shows that the deletion was saved.
        HistoryActivity restarted = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(2, ((ListView) restarted.findViewById(R.id.history_list)).getAdapter().getCount());
        shadowOf(restarted).clickMenuItem(R.id.clear_menu_item);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The -1 default shows that clear writes a count of 0 rather than removing the key.
        assertEquals(0, prefs().getInt("HistoryNumber", -1));
        assertNull(prefs().getString("HistoryTitle0", null));
        assertTrue(((ListView) restarted.findViewById(R.id.history_list)).getAdapter().isEmpty());
    }
}
