/*
 * Robolectric tests for two parts of the app. The first test covers MSSAboutBox: its version and
 * offer texts, its title, three buttons that each start an ACTION_VIEW intent, and a title
 * long-press that shows the installer package. The second test backs up the preferences with
 * BackupPrefs into string entities, clears the preferences, and restores those same entities as
 * typed values. Preferences are read through AppTestBase.prefs, which opens the same file as
 * AppPrefs.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.util.HashMap;
import java.util.Map;

/** The about box activity and the backup agent. */
@RunWith(RobolectricTestRunner.class)
public class AboutBoxAndBackupTest {
    private static SharedPreferences prefs() {
        return AppTestBase.prefs();
    }

    /**
     * Clicks the button and returns the data of the next started activity, asserting that it is a
     * VIEW intent. If nothing was started, the intent is null and the call fails.
     */
    private static String opened(MSSAboutBox box, int button) {
        box.findViewById(button).performClick();
        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutBoxShowsVersionOffersAndOpensItsAddresses() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers an installer package, so the long-press dialog has a source to show.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.example.store");
        MSSAboutBox box = Robolectric.buildActivity(MSSAboutBox.class).setup().get();
        assertEquals("1.42", ((TextView) box.findViewById(R.id.about_version)).getText().toString());
        assertEquals(box.getString(R.string.offer_title), ((TextView) box.findViewById(R.id.about_offer_title)).getText().toString());
        assertEquals(box.getString(R.string.offer_text), ((TextView) box.findViewById(R.id.about_offer)).getText().toString());
        assertEquals(box.getString(R.string.about_box_title), box.getTitle().toString());

        assertEquals(box.getString(R.string.policy_url), opened(box, R.id.about_policy));
        assertEquals("mailto:" + box.getString(R.string.support_email), opened(box, R.id.about_support));
        assertEquals(box.getString(R.string.website_url), opened(box, R.id.about_website));

        View title = box.findViewById(R.id.about_title);
        assertTrue(title.performLongClick());
        // The message puts the installer package name between two dashes.
        assertEquals("Store fournisseur -com.example.store-",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backupWritesSettingsFavoritesAndHistoryAndRestoreTypesThem() throws Exception {
        // Favorite 1 has no title, and history entry 1 has no icon and no result value, so the
        // test can check that absent keys are left out of the backup. FavoriteIcon0 is an empty
        // string, so the test can check that an empty value survives the round trip.
        prefs().edit().putBoolean("ShowActionBar", false).putBoolean("ZoomModif", false)
                .putInt("FavoritesNumber", 2).putString("FavoriteURL0", "file:///a").putString("FavoriteTitle0", "A")
                .putString("FavoriteIcon0", "").putString("FavoriteURL1", "file:///b").putString("FavoriteIcon1", "neuro")
                .putInt("HistoryNumber", 2).putString("HistoryURL0", "file:///h").putString("HistoryTitle0", "H")
                .putString("HistoryIcon0", "i").putString("HistoryResName0", "T").putString("HistoryResValue0", "15")
                .putString("HistoryURL1", "file:///g").putString("HistoryTitle1", "G").putString("HistoryResName1", "T")
                .apply();
        // The controller attaches a context to the agent, so onBackup reads the app's real
        // preference file.
        BackupPrefs agent = BackupAgentController.of(new BackupPrefs()).create().get();
        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, output, null);
        Map<String, String> written = new HashMap<>();
        BackupDataInputBuilder restore = BackupDataInputBuilder.newBuilder();
        // Each entity is stored as text for the checks and also fed into the restore input, so the
        // restore receives exactly what the backup produced.
        for (BackupDataEntity entity : ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities()) {
            written.put(entity.key(), new String(entity.data()));
            restore.addEntity(entity);
        }
        assertEquals("false", written.get("ShowActionBar"));
        // ShowDecimal and AskPrintContact were never set, yet both are written as "true".
        assertEquals("true", written.get("ShowDecimal"));
        assertEquals("false", written.get("ZoomModif"));
        assertEquals("true", written.get("AskPrintContact"));
        assertEquals("2", written.get("FavoritesNumber"));
        assertEquals("neuro", written.get("FavoriteIcon1"));
        // Keys that are absent from the preferences are not written to the backup.
        assertFalse(written.containsKey("FavoriteTitle1"));
        assertEquals("15", written.get("HistoryResValue0"));
        assertEquals("G", written.get("HistoryTitle1"));
        assertFalse(written.containsKey("HistoryIcon1"));
        assertFalse(written.containsKey("HistoryResName1"));

        // Clearing the preferences first shows that the values read afterwards come from the
        // restore input only.
        prefs().edit().clear().apply();
        BackupDataInput input = restore.build();
        // 142 is passed as the app version code.
        agent.onRestore(input, 142, null);
        // The restored strings come back as a boolean and ints, so the typed getters work on them.
        assertFalse(prefs().getBoolean("ShowActionBar", true));
        assertTrue(prefs().getBoolean("AskPrintContact", false));
        assertEquals(2, prefs().getInt("FavoritesNumber", 0));
        assertEquals(2, prefs().getInt("HistoryNumber", 0));
        assertEquals("file:///b", prefs().getString("FavoriteURL1", null));
        assertEquals("", prefs().getString("FavoriteIcon0", null));
    }
}
