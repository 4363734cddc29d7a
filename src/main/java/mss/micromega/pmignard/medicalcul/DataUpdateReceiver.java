/*
 * Runs a periodic background content update and re-arms its alarm after boot. The auto-update
 * action proceeds only when updates are enabled, the main-running flag is clear, and the active
 * network is Wi-Fi or other networks are allowed. It then queues a task that reads a version file
 * from a mirror, downloads and unzips a newer archive into the app files directory, and swaps in
 * the new index page. On boot the receiver sets a repeating alarm that sends the auto-update
 * action back to this class. The last retrieved number, kept in preferences, decides whether a
 * download is needed.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.download.FileDownloader;

import settings.AppPrefs;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs;

		// Open preferences
		prefs = AppPrefs.getPreferences(context);
		if (intent.getAction() != null) {
			if (intent.getAction().equals("mss.micromega.pmignard.medicalcul.ACTION_AUTOUPDATE")) {
				// AutoUpdateRun defaults to true and AutoUpdateIsMainRunning to false, so with no
				// stored values the check goes ahead.
				if (prefs.getBoolean("AutoUpdateRun", true)) {
					if (!prefs.getBoolean("AutoUpdateIsMainRunning", false)) {
                    	final FileDownloader downloader = new FileDownloader();
                    	ConnectivityManager  connection;
                    	NetworkInfo          network;
                    	boolean              available;

                    	try {
                    		connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    		// With no connectivity service or no active network the broadcast ends
                    		// with no work and no preference change.
                    		if (connection == null) {
                    			return;
                    		}
                    		network = connection.getActiveNetworkInfo();
                    		if (network == null) {
                    			return;
                    		}
                    		available = downloader.isNetworkAvailable(context);
                    	}
                    	catch (Exception ex) {
                    		// Ignore network errors
                    		return;
                    	}

                    	// Wi-Fi always qualifies; any other network type qualifies only when
                    	// AutoUpdateUseOtherNetwork is set.
                    	if ((available) && ((network.getType() == ConnectivityManager.TYPE_WIFI) || (prefs.getBoolean("AutoUpdateUseOtherNetwork", false)))) {
                    		// Work is moved off the broadcast thread; the executor is shut down
                    		// once the task is queued, so its thread ends after the task.
                    		ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    		executor.execute(new Runnable() {
								@Override
								public void run() {
									// Check available update
									MainActivity.UpdateInfo info = readUpdateInfo(downloader);
									if (info == null) {
										return;
									}

									// Check if download is required
									SharedPreferences prefs = AppPrefs.getPreferences(context);
									// This is 0 when nothing has been retrieved yet, so any
									// positive version triggers a download.
									long              lastRetrieveNumber = prefs.getLong("LastRetrieveNumber", 0);
									SharedPreferences.Editor editor = prefs.edit();
									Date              nowDate    = new Date();
									// Only a strictly newer version downloads: a stored 5 with
									// file version 5 does nothing, while 6 downloads. A version
									// that failed to parse is 0 and never exceeds a stored value
									// of 0 or more.
									if (lastRetrieveNumber < info.version) {
										// Download archive and unzip it
										boolean ok = downloader.downloadAndUnzip(MirrorUrls.urls[info.mirrorIndex] + info.archiveName,
                                                                                 context.getFilesDir().toString() + "/" + info.archiveName,
                                                                                 context.getFilesDir().toString() + "/",
                                                                                 true, 0,
                                                                                 97, 98, 100);
										// When downloadAndUnzip reports false nothing is saved, so
										// the next alarm tries again.
										if (ok) {
											// Set updated index
											String activeFile  = context.getFilesDir().toString() + "/" + "index.html";
											String updatedFile = context.getFilesDir().toString() + "/" + info.indexName;
											// The old index is deleted before the rename; if the
											// rename fails, nothing is saved so the next alarm retries.
											downloader.deleteFile(new File(activeFile));
											if (new File(updatedFile).renameTo(new File(activeFile))) {
												// Save info
												editor.putLong("LastRetrieveCheck", nowDate.getTime());
												editor.putLong("LastRetrieveNumber", info.version);
												editor.putBoolean("AutoUpdateDone", true);
											}
										}
									}

									// Apply runs on every path after readUpdateInfo returns info;
									// when nothing was put, it stores nothing.
									editor.apply();
								}

								// Returns null, meaning no update, when no mirror is found, the
								// file is empty or has too few lines, or either named file would
								// land outside the files directory.
								private MainActivity.UpdateInfo readUpdateInfo(FileDownloader downloader) {
									MainActivity.UpdateInfo info = new MainActivity.UpdateInfo();
									String[]                text;


									// Find active server
									info.mirrorIndex = downloader.findFirstValidUrl(MirrorUrls.urls, "_update.cvf", "#medicalcul#v3#");
									// A negative mirror index means no mirror was found, which
									// ends the check.
									if (info.mirrorIndex < 0) {
										return null;
									}

									// Retrieve update.cvf
									String content = downloader.fetchText(MirrorUrls.urls[info.mirrorIndex] + "_update.cvf");
									if ((content == null) || (content.isEmpty())) {
										return null;
									}

									text = content.split("[\r\n]+");
									if (text.length < Const.MODULE_FILE_TAG_MIN) {
										return null;
									}

									try {
										info.version = Long.parseLong(text[1]);
									}
									catch (Exception e) {
										info.version = 0;
									}
									info.archiveName = text[2];
									info.indexName   = text[3];
									// A name such as "../x.zip" resolves outside the files
									// directory and is rejected before any download or rename uses
									// it.
									if (!isInsideDir(context.getFilesDir(), info.archiveName) || !isInsideDir(context.getFilesDir(), info.indexName)) {
										return null;
									}

									return info;
								}
							});
                    		executor.shutdown();
                    	}
					}
				}
			}
			else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
				if (prefs.getBoolean("AutoUpdateRun", true)) {
					// The interval is 24 + 13 hours: 86,400,000 + 46,800,000 = 133,200,000 ms,
					// which still fits in an int.
					scheduleAutoUpdate(context, ((1000 * 60 * 60 * 24) + (1000 * 60 * 60 * 13)));
				}
			}
		}
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the base. So "sub/../a.zip"
	 * passes, "../a.zip" fails, and a sibling like "../files2/a" cannot match the "files/" prefix.
	 * An empty name resolves to the directory itself and fails, and any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, String name) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, name).getCanonicalPath().startsWith(base);
		}
		catch (IOException e) {
			return false;
		}
	}

	public void scheduleAutoUpdate(Context context, long delay) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The intent targets this receiver class with the auto-update action. Request code 0 with
		// FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so cancel matches the
		// alarm set earlier.
		Intent       intent       = new Intent(context, this.getClass());
		PendingIntent pending;

		intent.setAction("mss.micromega.pmignard.medicalcul.ACTION_AUTOUPDATE");
		pending = PendingIntent.getBroadcast(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
		if ((alarmManager != null) && (pending != null)) {
			// A delay of 0 means cancel; any other value is the repeat interval in milliseconds.
			if (delay == 0) {
				alarmManager.cancel(pending);
			}
			else {
				// The first trigger time is now, so scheduling at boot also fires an immediate
				// check. RTC alarms do not wake a sleeping device; they fire at its next wake.
				alarmManager.setRepeating(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis(), delay, pending);
			}
		}
	}

	/**
	 * Shorthand for scheduleAutoUpdate with a delay of 0, which cancels the alarm.
	 */
	public void cancelAutoUpdate(Context context) {
		scheduleAutoUpdate(context, 0);
	}
}
