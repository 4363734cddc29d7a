/*
 * Copies the app's preferences into the Android key/value backup stream and back. onBackup writes
 * each setting as one entity: the key is the preference name and the data is the value turned into
 * text bytes. It writes four flags, then a favorites count with its numbered URL, title and icon
 * entries, then a history count with its numbered entries. onRestore reads the entities in
 * whatever order they arrive, chooses the preference type from the key alone, and stores them all
 * with one editor apply. A value survives a round trip only if both methods use the same key name.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import settings.AppPrefs;

import java.io.IOException;
import java.util.Objects;

public class BackupPrefs extends BackupAgent {
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		SharedPreferences prefs;
		byte[]            buffer;
		int               key, nb;

		// Open shared preferences
		prefs = AppPrefs.getPreferences(getApplicationContext());

		// Write values
		buffer = Boolean.toString(prefs.getBoolean("ShowActionBar", true)).getBytes();
		// Unset flags default to true and unset counts to 0, so a fresh install backs up "true"
		// for every flag and "0" for both counts.
		data.writeEntityHeader("ShowActionBar", buffer.length);
		data.writeEntityData(buffer, buffer.length);

		buffer = Boolean.toString(prefs.getBoolean("ShowDecimal", true)).getBytes();
		data.writeEntityHeader("ShowDecimal", buffer.length);
		data.writeEntityData(buffer, buffer.length);

		buffer = Boolean.toString(prefs.getBoolean("ZoomModif", true)).getBytes();
		data.writeEntityHeader("ZoomModif", buffer.length);
		data.writeEntityData(buffer, buffer.length);

		buffer = Boolean.toString(prefs.getBoolean("AskPrintContact", true)).getBytes();
		data.writeEntityHeader("AskPrintContact", buffer.length);
		data.writeEntityData(buffer, buffer.length);

		// Entries are written for each index below the stored count; with a count of 0 the loop
		// body never runs and only the "0" count entity is written.
		nb     = prefs.getInt("FavoritesNumber", 0);
		buffer = Integer.toString(nb).getBytes();
		data.writeEntityHeader("FavoritesNumber", buffer.length);
		data.writeEntityData(buffer, buffer.length);
		for (key = 0; key < nb; ++key) {
			// Each index has its own try, so an exception inside one index skips the rest of that
			// index and the loop continues with the next one.
			try {
				String      text;


				// Write strings
				text = prefs.getString("FavoriteURL" + key, null);
				// A missing favorite field is skipped on its own, and the other fields of the same
				// index are still written.
				if (text != null) {
					buffer = text.getBytes();
					data.writeEntityHeader("FavoriteURL" + key, buffer.length);
					data.writeEntityData(buffer, buffer.length);
				}

				text = prefs.getString("FavoriteTitle" + key, null);
				if (text != null) {
					buffer = text.getBytes();
					data.writeEntityHeader("FavoriteTitle" + key, buffer.length);
					data.writeEntityData(buffer, buffer.length);
				}

				text = prefs.getString("FavoriteIcon" + key, null);
				if (text != null) {
					buffer = text.getBytes();
					data.writeEntityHeader("FavoriteIcon" + key, buffer.length);
					data.writeEntityData(buffer, buffer.length);
				}
			}
			catch (Exception e) {
				// Ignore NullPointerException or ClassCastException
			}
		}

		nb     = prefs.getInt("HistoryNumber", 0);
		buffer = Integer.toString(nb).getBytes();
		data.writeEntityHeader("HistoryNumber", buffer.length);
		data.writeEntityData(buffer, buffer.length);
		for (key = 0; key < nb; ++key) {
			// Unlike favorites, a missing history field makes requireNonNull throw, so the later
			// fields of that index are not written; fields already written for it stay in the
			// stream.
			try {
				// Write strings
				buffer = Objects.requireNonNull(prefs.getString("HistoryURL" + key, null)).getBytes();
				data.writeEntityHeader("HistoryURL" + key, buffer.length);
				data.writeEntityData(buffer, buffer.length);

				buffer = Objects.requireNonNull(prefs.getString("HistoryTitle" + key, null)).getBytes();
				data.writeEntityHeader("HistoryTitle" + key, buffer.length);
				data.writeEntityData(buffer, buffer.length);

				buffer = Objects.requireNonNull(prefs.getString("HistoryIcon" + key, null)).getBytes();
				data.writeEntityHeader("HistoryIcon" + key, buffer.length);
				data.writeEntityData(buffer, buffer.length);

				buffer = Objects.requireNonNull(prefs.getString("HistoryResName" + key, null)).getBytes();
				data.writeEntityHeader("HistoryResName" + key, buffer.length);
				data.writeEntityData(buffer, buffer.length);

				buffer = Objects.requireNonNull(prefs.getString("HistoryResValue" + key, null)).getBytes();
				data.writeEntityHeader("HistoryResValue" + key, buffer.length);
				data.writeEntityData(buffer, buffer.length);
			}
			catch (Exception e) {
				// Ignore NullPointerException or ClassCastException
			}
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		SharedPreferences       prefs;
		SharedPreferences.Editor editor;
		int                     size;
		byte[]                  buffer;
		boolean                 done;
		String                  key, value;


		// Get preferences editor
		prefs  = AppPrefs.getPreferences(getApplicationContext());
		editor = prefs.edit();

		// Read values
		while (data.readNextHeader()) {
			// Each entity is read in full into a buffer of its declared size before its key is
			// examined.
			done   = false;
			key    = data.getKey();
			size   = data.getDataSize();
			buffer = new byte[size];
			data.readEntityData(buffer, 0, size);
			// Decoding uses the same default charset that getBytes used in onBackup.
			value = new String(buffer);
			// The four flag names become booleans; parseBoolean gives true only for "true" in any
			// letter case and false for anything else.
			if (key.equals("ShowActionBar") || key.equals("ShowDecimal") || key.equals("ZoomModif") || key.equals("AskPrintContact")) {
				editor.putBoolean(key, Boolean.parseBoolean(value));
				done = true;
			}

			if (!done) {
				// The two counts become ints, so "3" restores FavoritesNumber as 3; text that is
				// not a decimal integer makes parseInt throw NumberFormatException out of the
				// method before apply runs.
				if (key.equals("FavoritesNumber") || key.equals("HistoryNumber")) {
					editor.putInt(key, Integer.parseInt(value));
					done = true;
				}
			}

			if (!done) {
				// Every other key, including numbered entries such as FavoriteURL0 or
				// HistoryTitle2, is stored as a string.
				editor.putString(key, value);
			}
		}

		// Save values
		editor.apply();
	}
}
