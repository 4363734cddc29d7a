/*
 * Tests the main screen started for content on the Glasgow score page. It shows the save-PDF and
 * return buttons and a return menu item, and runs the page's onPrePrint script with the stored
 * patient. It then writes saved_score.pdf and, once the dialog is confirmed, finishes with
 * RESULT_OK and a content URI from the FileProvider. Cancelling or a failed write keeps the screen
 * open, and a plain start hides these controls.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/** Launched for content, the main screen returns the page as a PDF to its caller. */
@RunWith(RobolectricTestRunner.class)
public class PdfForCallerTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void launchForContentOnTheScorePage() throws Exception {
        // FileProvider keeps the first test's files folder in a static cache; each test has its own folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        installData(3, System.currentTimeMillis());
        main = startForContent();
        webView(main).loadUrl(local("glasgow.html"));
    }

    /** The options menu as the activity builds it. */
    private static boolean returnToCallerInMenu(Activity activity) {
        // A MenuBuilder lets the test run onCreateOptionsMenu and inspect an item's visibility
        // without showing a menu.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_return_to_caller).isVisible();
    }

    @Test
    public void savePdfAsksThenReturnsTheFileToTheCaller() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.save_pdf).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.return_to_caller).getVisibility());
        assertTrue(returnToCallerInMenu(main));

        main.findViewById(R.id.save_pdf).performClick();
        // The script gets the stored names and birth date as JSON strings, with '/' escaped as
        // '\/'.
        assertEquals("onPrePrint(\"Martin\", \"Anne\", \"02\\/03\\/1950\");", shadowOf(webView(main)).getLastEvaluatedJavascript());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.succeeded_get_pdf_info), shadowOf(ask).getMessage().toString());
        click(ask, AlertDialog.BUTTON_POSITIVE);

        // Confirming sets the result and finishes the screen.
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent result = shadowOf(main).getResultIntent();
        // The result is a content URI under the app's provider authority, typed application/pdf,
        // with the score name and a read grant so the caller can open it.
        assertEquals("content", result.getData().getScheme());
        assertEquals("mss.micromega.example.medicalcul.provider", result.getData().getAuthority());
        assertEquals("application/pdf", result.getType());
        assertEquals("Glasgow", result.getStringExtra("ScoreName"));
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the URI resolves to the written file, which
        // starts with the PDF header.
        try (InputStream pdf = main.getContentResolver().openInputStream(result.getData())) {
            assertEquals("%PDF-", new String(pdf.readNBytes(5)));
        }
    }

    @Test
    public void cancelKeepsTheScreenAndAFailedWriteSaysSo() {
        main.findViewById(R.id.save_pdf).performClick();
        // The PDF is written before the dialog asks.
        assertTrue(main.getFileStreamPath("saved_score.pdf").isFile());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        File blocked = main.getFileStreamPath("saved_score.pdf");
        blocked.delete();
        // A directory now sits at the PDF's path, so writing the file fails; the pdf_failure toast
        // shows and the screen stays open.
        new File(blocked, "x").mkdirs();
        main.findViewById(R.id.save_pdf).performClick();
        assertEquals(main.getString(R.string.pdf_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuReturnToCallerWritesThePdfAndFinishes() {
        shadowOf(main).clickMenuItem(R.id.menu_return_to_caller);
        assertTrue(main.getFileStreamPath("saved_score.pdf").isFile());
        // The menu path also writes first and waits for the dialog before finishing.
        assertFalse(main.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals("mss.micromega.example.medicalcul.provider", result.getData().getAuthority());
        assertEquals("Glasgow", result.getStringExtra("ScoreName"));
    }

    @Test
    public void withoutContentRequestThePdfViewsStayHidden() {
        MainActivity plain = startMain();
        assertEquals(View.GONE, plain.findViewById(R.id.save_pdf).getVisibility());
        // A plain start hides both the button and the menu item.
        assertFalse(returnToCallerInMenu(plain));
    }
}
