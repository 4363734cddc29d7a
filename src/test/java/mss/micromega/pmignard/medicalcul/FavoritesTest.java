/*
 * Tests the favorites screen, which keeps its list in shared preferences as FavoritesNumber plus
 * indexed FavoriteURL, FavoriteTitle and FavoriteIcon keys. The main screen is started on the
 * Glasgow score page. FavoritesManager is either opened from the main screen's button, with its
 * result handed back, or built directly from an intent whose FavoriteURL and FavoriteTitle extras
 * give the page to add. Rows are read through the list adapter. A long tap opens a dialog whose
 * delete or move button is pressed, and after a move a plain tap on a row picks the target.
 */
package mss.micromega.pmignard.medicalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The favorites screen, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestBase {
    private MainActivity main;
    private String glasgow;

    @Before
    public void startMainOnTheScorePage() throws Exception {
        installData(3, System.currentTimeMillis());
        main = startMain();
        // URL of the score page the main screen shows; the add button of a screen opened from
        // there stores it.
        glasgow = local("glasgow.html");
        webView(main).loadUrl(glasgow);
    }

    private FavoritesManager openFavorites() {
        main.findViewById(R.id.button_favourites).performClick();
        // The button starts FavoritesManager for a result, and the helper returns that started
        // activity.
        return startedForResult(main, FavoritesManager.class);
    }

    private static FavoritesManager favorites(String url, String title) {
        // In these tests, favorites(null, null) only shows and edits the stored list.
        Intent intent = new Intent().putExtra("FavoriteURL", url).putExtra("FavoriteTitle", title);
        return Robolectric.buildActivity(FavoritesManager.class, intent).setup().get();
    }

    private static ListView list(FavoritesManager favorites) {
        return favorites.findViewById(R.id.favoritesList);
    }

    private static String title(FavoritesManager favorites, int position) {
        // Builds the row with no recycled view so the title shown at that position can be read.
        View row = list(favorites).getAdapter().getView(position, null, list(favorites));
        return ((TextView) row.findViewById(R.id.itemTitle)).getText().toString();
    }

    private static void longTap(FavoritesManager favorites, int position, int button) {
        // Calls the long-click listener directly with a null view, then presses the given button
        // in the dialog it opens.
        list(favorites).getOnItemLongClickListener().onItemLongClick(list(favorites), null, position, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    private static void add(String... titles) {
        for (String title : titles) favorites("file:///" + title, title).findViewById(R.id.addButton).performClick();
    }

    @Test
    public void addTheCurrentPageThenTapReturnsItToTheMainScreen() {
        FavoritesManager favorites = openFavorites();
        favorites.findViewById(R.id.addButton).performClick();
        assertEquals(glasgow, prefs().getString("FavoriteURL0", null));
        assertEquals("Glasgow", prefs().getString("FavoriteTitle0", null));
        // The stored title and icon name are derived from the page's title; this icon exists, so
        // the row does not show the placeholder.
        assertEquals("neurologie", prefs().getString("FavoriteIcon0", null));
        View row = list(favorites).getAdapter().getView(0, null, list(favorites));
        assertFalse(showsResource(row.findViewById(R.id.itemIcon), R.drawable.icon_placeholder));

        webView(main).loadUrl(local("index.html"));
        // Tapping the row returns its URL, and returnResult hands it to the main screen, which
        // loads it in place of the index page.
        shadowOf(list(favorites)).performItemClick(0);
        returnResult(main, favorites);
        assertEquals(glasgow, webView(main).getUrl());
    }

    @Test
    public void iconNamesAndTheDefaultIcon() {
        FavoritesManager favorites = favorites("file:///x.html", "Score : Cœur Droit ~ Médecine, d'urgence");
        favorites.findViewById(R.id.addButton).performClick();
        // The title keeps the part between ':' and '~'. The part after '~' becomes the icon name,
        // lower-cased with accents dropped and, as here, spaces, commas and apostrophes turned
        // into '_', so 'Médecine, d'urgence' gives 'medecine__d_urgence'.
        assertEquals("Cœur Droit", prefs().getString("FavoriteTitle0", null));
        assertEquals("medecine__d_urgence", prefs().getString("FavoriteIcon0", null));
        View row = list(favorites).getAdapter().getView(0, null, list(favorites));
        // No drawable has that name, so the row falls back to the placeholder.
        assertTrue(showsResource(row.findViewById(R.id.itemIcon), R.drawable.icon_placeholder));
        assertEquals("", favorites.toIconName(null));
        // Null gives the empty name, and 'à B-C' gives 'a_b_c', so '-' and ' ' both become '_'.
        assertEquals("a_b_c", favorites.toIconName("à B-C"));
    }

    @Test
    public void fullAndInvalidFavoritesAreRefused() {
        // An empty title, an empty URL and an intent without extras are each refused with
        // favoriteInvalid, and nothing is stored.
        favorites("file:///x.html", "").findViewById(R.id.addButton).performClick();
        assertEquals(main.getString(R.string.favoriteInvalid), ShadowToast.getTextOfLatestToast());
        favorites("", "X").findViewById(R.id.addButton).performClick();
        assertEquals(main.getString(R.string.favoriteInvalid), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(FavoritesManager.class, new Intent()).setup().get().findViewById(R.id.addButton).performClick();
        assertEquals(main.getString(R.string.favoriteInvalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("FavoritesNumber", 0));

        // With 150 stored favorites the list is full, and the add is refused with FavoritesNumber
        // unchanged.
        prefs().edit().putInt("FavoritesNumber", 150).apply();
        openFavorites().findViewById(R.id.addButton).performClick();
        assertEquals(main.getString(R.string.favoritesFull), ShadowToast.getTextOfLatestToast());
        assertEquals(150, prefs().getInt("FavoritesNumber", 0));
    }

    @Test
    public void deleteAndMoveKeepTheStoredOrder() {
        add("A", "B", "C", "D");
        FavoritesManager favorites = favorites(null, null);
        // Deleting B at index 1 shifts C and D down one and drops the last index, so the keys stay
        // 0 to count-1: A, C, D.
        longTap(favorites, 1, R.id.deleteButton);
        assertEquals(3, prefs().getInt("FavoritesNumber", 0));
        assertEquals("C", prefs().getString("FavoriteTitle1", null));
        assertFalse(prefs().contains("FavoriteTitle3"));

        // Moving index 0 to 2 gives C, D, A; moving index 2 back to 0 then gives A, C, D.
        longTap(favorites, 0, R.id.moveButton);
        shadowOf(list(favorites)).performItemClick(2);
        assertEquals("C", prefs().getString("FavoriteTitle0", null));
        assertEquals("D", prefs().getString("FavoriteTitle1", null));
        assertEquals("A", prefs().getString("FavoriteTitle2", null));
        longTap(favorites, 2, R.id.moveButton);
        shadowOf(list(favorites)).performItemClick(0);
        assertEquals("A", prefs().getString("FavoriteTitle0", null));
        assertEquals("D", prefs().getString("FavoriteTitle2", null));

        longTap(favorites, 1, R.id.moveButton);
        // When source and target are the same, a toast shows, nothing changes and the screen stays
        // open.
        shadowOf(list(favorites)).performItemClick(1);
        assertEquals(main.getString(R.string.favoriteMoveSamePosition), ShadowToast.getTextOfLatestToast());
        assertFalse(favorites.isFinishing());

        // A new screen rebuilt from preferences shows the stored order A, C, D.
        FavoritesManager restarted = favorites(null, null);
        assertEquals(3, list(restarted).getAdapter().getCount());
        assertEquals("A", title(restarted, 0));
        assertEquals("C", title(restarted, 1));
    }

    @Test
    public void removeAllEmptiesTheList() {
        add("A", "B");
        FavoritesManager favorites = favorites(null, null);
        shadowOf(favorites).clickMenuItem(R.id.removeAll);
        // Confirming removeAll sets the count to 0, removes the indexed keys and empties the shown
        // list.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("FavoritesNumber", -1));
        assertFalse(prefs().contains("FavoriteURL0"));
        assertTrue(list(favorites).getAdapter().isEmpty());
    }
}
