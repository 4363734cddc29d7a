/*
 * Shows and edits the saved favorites list. Favorites live in three parallel arrays (URL, title,
 * icon name) sized to the maximum, plus a separate count, and the adapter renders only the first
 * count entries. Adding takes the URL and title from the launching intent. A long press opens a
 * dialog to delete the entry or enter move mode, and the next tap in move mode picks the target
 * position. A plain tap returns the URL to the caller and closes. After each change the whole list
 * is rewritten to preferences under numbered keys and a backup is requested.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import settings.AppPrefs;

public class FavoritesManager extends AppCompatActivity {
	FavoritesAdapter favorites;
	ListView         listView;
	/**
	 * Index chosen by the last long press; both the delete button and the next move-mode tap act
	 * on it.
	 */
	int              selectedPosition;
	/**
	 * Set by the move button; the next list tap clears it and performs the move instead of opening
	 * the page.
	 */
	boolean          moveMode;


	/**
	 * Only the first count slots of the arrays are shown. getItem and getItemId return fixed
	 * placeholder values, so listeners index the arrays by position directly.
	 */
	private static class FavoritesAdapter extends BaseAdapter {
		/**
		 * Path prefix to which an icon name and ".png" are appended; for example, icon "tete" is
		 * looked up as this prefix + "tete.png".
		 */
		public String           iconDir;
		public LayoutInflater   inflater      = null;
		public int              count;
		public String[]         urls          = null;
		public String[]         titles        = null;
		public String[]         icons         = null;


		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused, and only its title and image are reset.
			if (view == null) {
				view = inflater.inflate(R.layout.favorite_item, parent, false);
			}

			((TextView) view.findViewById(R.id.itemTitle)).setText(titles[position]);

			ImageView imageView = view.findViewById(R.id.itemIcon);
			Bitmap bitmap = BitmapFactory.decodeFile(iconDir + icons[position] + ".png");
			// A missing or undecodable icon file shows the placeholder drawable.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			else {
				imageView.setImageResource(R.drawable.icon_placeholder);
			}

			return view;
		}
	}

	public void addFavorite() {
		String url, title, icon;
		int    index;

		// Check maximum number of favorites
		if (favorites.count >= Const.MAX_FAVORITES) {
			// When the list is full nothing is added and the user is told.
			Toast.makeText(this, R.string.favoritesFull, Toast.LENGTH_SHORT).show();
			return;
		}

		// Get favorite properties
		if (getIntent().getExtras() != null) {
			url   = getIntent().getExtras().getString("FavoriteURL");
			title = getIntent().getExtras().getString("FavoriteTitle");
		}
		else {
			url   = null;
			title = null;
		}
		// Both extras are required and both must be non-empty.
		if ((url == null) || (url.isEmpty()) || (title == null) || (title.isEmpty())) {
			Toast.makeText(this, R.string.favoriteInvalid, Toast.LENGTH_SHORT).show();
			return;
		}

		// Remove title prefix
		Resources resources = getResources();
		// Strips the localised score prefix text when the title starts with it.
		if (title.startsWith(resources.getString(R.string.score_))) {
			title = title.substring(resources.getString(R.string.score_).length());
		}

		// Compute icon
		index = title.indexOf(" ~ ");
		// Text after the first " ~ " names the icon: "Glasgow ~ Tête" gives the title "Glasgow"
		// and the icon "tete". A separator at position 0 is not split on, and the icon stays
		// empty.
		if (index > 0) {
			icon  = title.substring(index + 3).trim();
			title = title.substring(0, index);
		}
		else {
			icon = "";
		}

		// Append to favorites
		favorites.urls[favorites.count]   = url;
		favorites.titles[favorites.count] = title;
		favorites.icons[favorites.count]  = toIconName(icon);
		++favorites.count;
		saveFavorites();
		favorites.notifyDataSetChanged();
		listView.setSelection(favorites.count);
	}

	public String toIconName(String iconText) {
		if ((iconText == null) || (iconText.isEmpty())) {
			return "";
		}
		else {
			// Accents are folded first, then separators are replaced, then the text is lowercased.
			// Inside the brackets ",-;" is a range, so digits, '.', '/' and ':' also become '_':
			// "Tête 2" becomes "tete__". Running it again on its own output changes nothing.
			return iconText.replaceAll("[àâä]", "a").
					        replaceAll("[éèêë]", "e").
					        replaceAll("[îï]", "i").
					        replaceAll("[ôö]", "o").
					        replaceAll("[ûü]", "u").
					        replaceAll("[ ',-;~]", "_").
					        toLowerCase();
		}
	}

	public void saveFavorites() {
		SharedPreferences       prefs;
		SharedPreferences.Editor editor;
		int                     index;


		// Save number of favorites
		prefs  = AppPrefs.getPreferences(getApplicationContext());
		editor = prefs.edit();
		// Every entry below count is rewritten. Then the keys at index count are removed, which is
		// the slot a single delete frees: going from 3 favorites to 2 removes FavoriteURL2 and its
		// title and icon.
		editor.putInt("FavoritesNumber", favorites.count);

		// Save favorite values
		for (index = 0; index < favorites.count; ++index) {
			editor.putString("FavoriteURL" + index, favorites.urls[index]);
			editor.putString("FavoriteTitle" + index, favorites.titles[index]);
			editor.putString("FavoriteIcon" + index, favorites.icons[index]);
		}

		// Remove obsolete entries
		editor.remove("FavoriteURL" + favorites.count);
		editor.remove("FavoriteTitle" + favorites.count);
		editor.remove("FavoriteIcon" + favorites.count);
		// Changes are applied asynchronously. The backup service is then told the data changed, so
		// a later pass picks up the new entries.
		editor.apply();

		// Notify for backup
		new BackupManager(getApplicationContext()).dataChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs;
		int               i;

		// Create activity
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_manager);

		// Set insets
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.favoritesRoot), (v, windowInsets) -> {
			// Pads the root by the system bar insets so the list is not drawn under them.
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			return windowInsets;
		});

		// Prepare UI
		moveMode                  = false;
		favorites                 = new FavoritesAdapter();
		favorites.inflater        = getLayoutInflater();
        try {
			// Icon files sit in the files directory under a fixed file-name prefix followed by the
			// icon name.
			favorites.iconDir = getFilesDir().toString() + "/zzimgspe_";
        }
        catch (Exception e) {
			favorites.iconDir = getFileStreamPath("index.html").getPath();
        }

       	// Load previous state
		prefs = AppPrefs.getPreferences(getApplicationContext());
		if (prefs.getBoolean("PrefLockRotate", false)) {
			AppPrefs.lockRotation(this);
		}

		// Load data
		favorites.count = prefs.getInt("FavoritesNumber", 0);
		// The arrays are always allocated at full capacity, so addFavorite can append without
		// resizing.
		favorites.urls  = new String[Const.MAX_FAVORITES];
		favorites.titles = new String[Const.MAX_FAVORITES];
        favorites.icons  = new String[Const.MAX_FAVORITES];
		for (i = 0; i < favorites.count; ++i) {
			favorites.urls[i]   = prefs.getString("FavoriteURL" + i, null);
			favorites.titles[i] = prefs.getString("FavoriteTitle" + i, null);
			// Stored icon names pass through toIconName again, which leaves them unchanged; a
			// missing one becomes an empty name.
			favorites.icons[i]  = toIconName(prefs.getString("FavoriteIcon" + i, null));
		}

		// Get UI items
		listView = findViewById(R.id.favoritesList);
		listView.setAdapter(favorites);

		// Set events
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0, View v, int pos, long arg3) {
				// A normal tap hands the URL back with RESULT_GOPAGE and closes the activity.
				if (!moveMode) {
					Intent intent;

					intent = new Intent();
					intent.putExtra("FavoriteURL", favorites.urls[pos]);
					setResult(Const.RESULT_GOPAGE, intent);
					finish();
				}
				else {
					// Move mode lasts for exactly one tap, even when the tap lands on the same
					// position.
					moveMode = false;
					if (selectedPosition == pos) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.favoriteMoveSamePosition), Toast.LENGTH_SHORT).show();
					}
					else {
						String      url, title, icon;
						int         step;


						// Save selected element
						url   = favorites.urls[selectedPosition];
						title = favorites.titles[selectedPosition];
						icon  = favorites.icons[selectedPosition];

						// Remove selected element
						step = (pos < selectedPosition) ? -1 : 1;
						for (int i = selectedPosition; i != pos; i += step) {
							favorites.urls[i]   = favorites.urls[i + step];
							favorites.titles[i] = favorites.titles[i + step];
							favorites.icons[i]  = favorites.icons[i + step];
						}

						// Copy selected element and save changes
						favorites.urls[pos]   = url;
						favorites.titles[pos] = title;
						favorites.icons[pos]  = icon;
						saveFavorites();
						favorites.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), title+getResources().getString(R.string.favoriteMoved), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView arg0, View v, int pos, long arg3) {
				AlertDialog.Builder builder;
				LayoutInflater      inflater;
				View                view;


				// Save current selection
				selectedPosition = pos;

				// Build dialog with delete and move actions
				builder = new AlertDialog.Builder(FavoritesManager.this);
				builder.setCancelable(true);

				inflater = FavoritesManager.this.getLayoutInflater();
				view     = inflater.inflate(R.layout.favorite_dialog, null, false);
				builder.setView(view);

				// Show dialog
				final AlertDialog dialog = builder.create();
				((TextView) view.findViewById(R.id.dialogTitle)).setText(favorites.titles[selectedPosition]);
				view.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int i;


						dialog.dismiss();
						Toast.makeText(getApplicationContext(), favorites.titles[selectedPosition] + getResources().getString(R.string.favoriteDeleted), Toast.LENGTH_SHORT).show();
						// Later entries shift one slot left over the deleted one. The last filled
						// slot then lies beyond count, and saveFavorites removes its stored keys.
						for (i = selectedPosition; i < favorites.count - 1; ++i) {
							favorites.urls[i]   = favorites.urls[i + 1];
							favorites.titles[i] = favorites.titles[i + 1];
							favorites.icons[i]  = favorites.icons[i + 1];
						}
						--favorites.count;
						saveFavorites();
						favorites.notifyDataSetChanged();
					}
				});

				view.findViewById(R.id.moveButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.favoriteMoveHint), Toast.LENGTH_SHORT).show();
						// This only arms move mode; the item click listener performs the actual
						// move.
						moveMode = true;
					}
				});

				dialog.show();

				return true;
			}
		});

		findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFavorite();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.removeAll) { // Remove all
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle(R.string.removeAllTitle);
			builder.setIcon(R.drawable.icon_app);
			builder.setMessage(R.string.removeAllMessage);
			builder.setNegativeButton(R.string.cancel,
					                  new DialogInterface.OnClickListener() {
						                  @Override
						                  public void onClick(DialogInterface dialog, int which) {
							                  dialog.dismiss();
						                  }
					                  }
			                         );
			builder.setPositiveButton(R.string.confirm,
					                  new DialogInterface.OnClickListener() {
						                  @Override
						                  public void onClick(DialogInterface dialog, int which) {
							                  SharedPreferences.Editor editor;
							                  int                      i;


							                  // Remove all stored favorites
							                  editor = AppPrefs.getPreferences(getApplicationContext()).edit();
							                  // Removes the keys for indexes 0 through the maximum
							                  // inclusive, then stores a count of 0. The arrays
							                  // keep their contents, but a count of 0 hides them.
							                  for (i = 0; i <= Const.MAX_FAVORITES; ++i) {
								                  editor.remove("FavoriteURL" + i);
								                  editor.remove("FavoriteTitle" + i);
								                  editor.remove("FavoriteIcon" + i);
							                  }
							                  editor.putInt("FavoritesNumber", 0);
							                  editor.apply();
							                  new BackupManager(getApplicationContext()).dataChanged();

							                  favorites.count = 0;
							                  dialog.dismiss();
							                  favorites.notifyDataSetChanged();
						                  }
					                  }
			                         );
			AlertDialog alert = builder.create();
			alert.show();
			// The dialog's button exists only after show, so its color is set afterwards.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_positive_button));
		}

		// The parent's result is returned even when the remove-all item was handled here.
		return super.onOptionsItemSelected(item);
	}
}
