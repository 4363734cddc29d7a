/*
 * Tests the main screen with data 3 installed: index buttons and menu items that load local pages,
 * the search bar, the decimal key, back handling, and the AutoUpdateIsMainRunning flag kept by
 * start and stop. The WebView's renderer records finds, next and previous moves, cleared matches
 * and key events. The tests check those records rather than the page itself.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Local pages, search, the decimal key, back and the start and stop flags on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void startWithData() throws Exception {
        installData(3, System.currentTimeMillis());
        main = startMain();
    }

    private int barVisibility(int viewInBar) {
        // Reads the visibility of the bar holding the given view, since the search bar and the
        // index bar take each other's place.
        return ((View) main.findViewById(viewInBar).getParent()).getVisibility();
    }

    private void back() {
        // A down then an up on the decor view goes through the activity's normal key path, as a
        // real back press would.
        View decor = main.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void indexButtonsAndMenuLoadLocalPagesOrTheErrorPage() {
        assertEquals(local("index.html"), webView(main).getUrl());
        main.findViewById(R.id.button_alpha).performClick();
        assertEquals(local("_indexalpha.html"), webView(main).getUrl());
        main.findViewById(R.id.button_special).performClick();
        assertEquals(local("_indexspe.html"), webView(main).getUrl());
        shadowOf(main).clickMenuItem(R.id.menu_home);
        assertEquals(local("index.html"), webView(main).getUrl());
        shadowOf(main).clickMenuItem(R.id.button_alpha);
        assertEquals(local("_indexalpha.html"), webView(main).getUrl());

        main.getFileStreamPath("_indexspe.html").delete();
        shadowOf(main).clickMenuItem(R.id.button_special);
        // A missing local file falls back to the error page loaded as data.
        assertEquals(main.getString(R.string.error_html_message), shadowOf(webView(main)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void searchBarFindsMovesClearsAndCloses() {
        main.findViewById(R.id.button_find).performClick();
        assertEquals(View.VISIBLE, barVisibility(R.id.expressionSearched));
        // Opening the search bar hides the index bar.
        assertEquals(View.GONE, barVisibility(R.id.button_alpha));

        EditText field = main.findViewById(R.id.expressionSearched);
        field.setText("Glasgow");
        // Typing runs a find for the text at once.
        assertEquals(Arrays.asList("Glasgow"), renderer(main).finds);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        main.findViewById(R.id.buttonNext).performClick();
        main.findViewById(R.id.buttonBefore).performClick();
        // The search action and Next each move forward (true), and Before moves backward (false).
        assertEquals(Arrays.asList(true, true, false), renderer(main).findNexts);

        // Idling the main looper lays the field out, so getWidth is valid for the touch at its
        // right edge.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap near the left edge keeps the text, while a tap at the right edge empties it and
        // clears the matches.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("Glasgow", field.getText().toString());
        int matchesCleared = renderer(main).clearMatchesCalls;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        assertEquals("", field.getText().toString());
        assertTrue(renderer(main).clearMatchesCalls > matchesCleared);

        shadowOf(main).clickMenuItem(R.id.menu_search);
        main.findViewById(R.id.buttonClose).performClick();
        assertEquals(View.GONE, barVisibility(R.id.expressionSearched));
        assertEquals(View.VISIBLE, barVisibility(R.id.button_alpha));
    }

    @Test
    public void decimalButtonSendsThePeriodKeyAndTheHintEveryElevenPresses() {
        // ShowDecimal is read on start, so the activity is started again.
        prefs().edit().putBoolean("ShowDecimal", true).apply();
        main = startMain();
        View decimal = main.findViewById(R.id.buttonDecimal);
        assertEquals(View.VISIBLE, decimal.getVisibility());
        decimal.performClick();
        // Key code 56 is KeyEvent.KEYCODE_PERIOD, sent to the page as a down event.
        assertEquals(56, renderer(main).keyEvents.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, renderer(main).keyEvents.get(0).getAction());
        assertEquals(main.getString(R.string.use_short_click), ShadowToast.getTextOfLatestToast());
        // Presses 2 to 11 show no hint and the 12th shows it again, so the hint comes on presses
        // 1, 12, 23 and so on, while each press records one key event.
        for (int press = 2; press <= 11; press++) decimal.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        decimal.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(12, renderer(main).keyEvents.size());
    }

    @Test
    public void backGoesBackThenFinishesOnHomeOrErrorPage() {
        webView(main).loadUrl(local("glasgow.html"));
        // Back first walks the WebView history to the index page; on the index page it finishes
        // the activity.
        back();
        assertEquals(local("index.html"), webView(main).getUrl());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());

        MainActivity onError = startMain();
        onError.getFileStreamPath("_indexalpha.html").delete();
        // On the error page, back finishes at once.
        onError.loadLocalPage("_indexalpha.html");
        onError.handleBack();
        assertTrue(onError.isFinishing());

        MainActivity returning = startMain();
        // The menu_return item finishes the activity.
        shadowOf(returning).clickMenuItem(R.id.menu_return);
        assertTrue(returning.isFinishing());
    }

    @Test
    public void startAndStopKeepTheRunningFlag() {
        // startMain leaves the flag true, stop clears it and start sets it again; the receiver
        // refuses to update while the flag is true.
        assertTrue(prefs().getBoolean("AutoUpdateIsMainRunning", false));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.stop();
        assertFalse(prefs().getBoolean("AutoUpdateIsMainRunning", true));
        controller.start();
        assertTrue(prefs().getBoolean("AutoUpdateIsMainRunning", false));
    }
}
