/*
 * Downloads text and binary files over HTTP, extracts zip archives, deletes file trees and pins
 * screen orientation, optionally driving a ProgressDialog. setAlert creates and shows the dialog
 * and resets the cancel flags; cancelling the dialog sets CancelProcess, which every read loop
 * checks so work stops early, and bManualCancel, which isCanceled reports. getZipFile chains
 * getBinaryFile, extraction and archive removal, moving the bar through caller-given positions.
 * FindServer probes base addresses with getStringFile until one returns a page with the expected
 * prefix.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HttpManager
{
	/**
	 * Null means no dialog; each use here checks it first.
	 */
	ProgressDialog Alert = null;
	/**
	 * Only setAlert resets these, so a cancel persists across later calls until a new dialog is
	 * shown.
	 */
	private boolean CancelProcess = false, bManualCancel = false;

	/**
	 * On cancel, iRefValue is written into iRef[0] so the caller can see it through the shared
	 * one-element array; a null ctx just clears Alert and leaves the flags as they are.
	 */
	public void setAlert(Context ctx, String sMsg, final int[] iRef, final int iRefValue)
	{
		if (ctx == null)
		{
			this.Alert = null;
			return;
		}
		this.Alert = new ProgressDialog(ctx);

		this.Alert.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.Alert.setCancelable(true);
		this.Alert.setCanceledOnTouchOutside(false);
		this.Alert.setMessage(sMsg);
		try { this.Alert.setIndeterminate(true); } catch (Exception ignored) {}
		this.Alert.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					CancelProcess = true;
					bManualCancel = true;
					if (iRef != null) iRef[0] = iRefValue;
				}
			}
		);
		// Reset before showing so a cancel from an earlier dialog does not abort the new work.
		CancelProcess = false;
		bManualCancel = false;
		this.Alert.show();
		// A null format hides the "current/max" number text under the bar.
		try { this.Alert.setProgressNumberFormat(null); } catch (Exception ignored) {}
	}

	public void DismissAlert()
	{
		try
		{
			if ((this.Alert != null) && (this.Alert.isShowing()))
			{
				this.Alert.dismiss();
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Only the first value is used, so at least one must be passed.
	 */
	public void setProgress(Integer... progress)
	{
		if ((this.Alert == null) || (!this.Alert.isShowing())) return;
		this.Alert.setProgress(progress[0]);
	}

	boolean isCanceled()
	{
		return bManualCancel;
	}

	static final int URL_ENCODE_METHOD_SPACE = 1;
	static final int URL_ENCODE_METHOD_PERCENT = 2;
	static final int URL_ENCODE_METHOD_UNSAFE = 4;
	static final int URL_ENCODE_METHOD_RESERVED = 1 << 3; // 8
	/**
	 * 0xFFFF with bit 1 cleared is 0xFFFE: every method except space.
	 */
	static final int URL_ENCODE_METHOD_ALL_BUTSPACE = 0xFFFF & ~URL_ENCODE_METHOD_SPACE;
	static final int URL_ENCODE_METHOD_ALL = 0xFFFF;

	private static final String[] URL_CODES_UNSAFE_CHARS = {"<", ">", "\"", "\\", "^", "{", "|", "}"};
	private static final String[] URL_CODES_UNSAFE_CODES = {"%3C", "%3E", "%22", "%5C", "%5E", "%7B", "%7C", "%7D"};

	private static final String[] URL_CODES_RESERVED_CHARS = {"!", "#", "$", "&", "'", "(", ")", "*", "+", ",", "/", ":", ";", "=", "?", "@", "[", "]"};
	private static final String[] URL_CODES_RESERVED_CODES = {"%21", "%23", "%24", "%26", "%27", "%28", "%29", "%2A", "%2B", "%2C", "%2F", "%3A", "%3B", "%3D", "%3F", "%40", "%5B", "%5D"};

	/**
	 * Percent runs first so the "%" in codes added later is not re-encoded; e.g. "a b%" with ALL
	 * becomes "a b%25", then "a%20b%25".
	 */
	public String FormatUrl(String sUrl, int encodeFlags)
	{
		if ((encodeFlags & URL_ENCODE_METHOD_PERCENT) != 0) sUrl = sUrl.replace("%", "%25");
		if ((encodeFlags & URL_ENCODE_METHOD_UNSAFE) != 0) for (int i = 0; i < URL_CODES_UNSAFE_CHARS.length; ++i) sUrl = sUrl.replace(URL_CODES_UNSAFE_CHARS[i], URL_CODES_UNSAFE_CODES[i]);
		if ((encodeFlags &  URL_ENCODE_METHOD_RESERVED) != 0) for (int i = 0; i < URL_CODES_RESERVED_CHARS.length; ++i) sUrl = sUrl.replace(URL_CODES_RESERVED_CHARS[i], URL_CODES_RESERVED_CODES[i]);
		if ((encodeFlags & URL_ENCODE_METHOD_SPACE) != 0) sUrl = sUrl.replace(" ", "%20");
		return sUrl;
	}

	boolean IsConnected(Context ctx)
	{
		try
		{
			ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connec == null) return false;
			NetworkInfo info = connec.getActiveNetworkInfo();
			if ((info == null) || (!info.isConnected())) return false;
		} catch (Exception ignored) { return false; }

		return true;
	}

	/**
	 * Returns the index of the first base whose page starts with the tag, or -1; a failed fetch
	 * and a wrong prefix both move to the next base, and an empty array gives -1.
	 */
	int FindServer(String[] satBaseHttp, String sPageUrl, String sPageTagStart)
	{
		int iCd = 0;
		String sPage = null;

		while ((iCd < satBaseHttp.length) && (sPage == null))
		{
			sPage = getStringFile(satBaseHttp[iCd] + sPageUrl);
			if ((sPage != null) && (!sPage.startsWith(sPageTagStart))) sPage = null;
			if (sPage == null) ++iCd;
		}

		if (sPage == null) return -1; // Serveur non trouvé

		return iCd;
	}

	String getStringFile(String sUrl)
	{
		StringBuilder sBuilder = new StringBuilder();
		InputStreamReader is;
		// Only spaces are encoded, so the rest of the address must already be valid.
		String sUrlFormated = FormatUrl(sUrl, URL_ENCODE_METHOD_SPACE);

		HttpURLConnection cn;
		try
		{
			cn = (HttpURLConnection) (new URL(sUrlFormated)).openConnection();
		}
		catch (Exception e) { return null; }

		try
		{
			is = new InputStreamReader(new BufferedInputStream(cn.getInputStream()));
			int iRead;
			char[] bData = new char[1024];

			// A cancel ends the loop and returns the partial text rather than null; any read
			// exception returns null.
			while (((iRead = is.read(bData)) >= 0) && (!CancelProcess))
			{
				sBuilder.append(bData, 0, iRead);
			}
		}
		catch (Exception e) { sBuilder = null; }
		finally { cn.disconnect(); }

		if (sBuilder != null) return sBuilder.toString();
		return null;
	}

	boolean getBinaryFile(String sUrl, String sPath, int iBPos, int iBMax)
	{
		long lBoxDiff = iBMax - iBPos;
		BufferedInputStream is;
		BufferedOutputStream os;
		String sUrlFormated = FormatUrl(sUrl, URL_ENCODE_METHOD_SPACE);

		HttpURLConnection cn;
		try
		{
			cn = (HttpURLConnection) (new URL(sUrlFormated)).openConnection();
		}
		catch (Exception e) { return false; } // Erreur de récupération des données

		// Content-Length is -1 when unknown; clamping to 1 keeps the division defined, and
		// Math.min then caps the bar at iBMax.
		long lTotal = cn.getContentLength();
		if (lTotal < 1) lTotal = 1;
		long lBytes = 0;

		try { os = new BufferedOutputStream(new FileOutputStream(sPath)); }
		catch (Exception e) { cn.disconnect(); return false; } // Erreur de création du fichier

		// Switches the dialog to a real bar once downloading starts.
		if (this.Alert != null) try { this.Alert.setIndeterminate(false); } catch (Exception ignored) {}

		try
		{
			int iRead;
			byte[] bData = new byte[1024];
			is = new BufferedInputStream(cn.getInputStream());

			while (((iRead = is.read(bData)) >= 0) && (!CancelProcess))
			{
				os.write(bData, 0, iRead);
				lBytes += iRead;
				// Maps bytes read onto iBPos..iBMax: with iBPos 10, iBMax 60, length 2000 and 500
				// bytes read, 50*500/2000 = 12, so the bar shows 22.
				if (this.Alert != null) this.Alert.setProgress((int) Math.min(lBoxDiff * lBytes / lTotal, lBoxDiff) + iBPos);
			}
		}
		catch (Exception e) { cn.disconnect(); try { os.close(); } catch (Exception ignored) {} return false; } // Il y a eu une erreur

		// A cancelled download also reaches here and returns true with a partial file; getZipFile
		// checks CancelProcess itself.
		cn.disconnect();
		try { os.close(); } catch (Exception e) { return false; } // Erreur d'écriture du fichier

		return true;
	}

	boolean getZipFile(String sUrl, String sPathZip, String sPathUnZip, boolean bDeleteOldFiles, int iBPos, int iBMax, int iBposRemove, int iBPosEnd)
	{
		// On failure or cancel the partial archive is removed.
		if (!this.getBinaryFile(sUrl, sPathZip, iBPos, iBMax) || CancelProcess)
		{
			this.deleteAll(new File(sPathZip));
			return false;
		}

		// Dézipage du fichier
		File zUnZip = new File(sPathUnZip);

		// Clears old extracted contents but keeps the archive, which may sit inside that folder.
		if (bDeleteOldFiles) this.deleteAll(zUnZip, null, new File[]{new File(sPathZip)});

		if (!zUnZip.exists()) zUnZip.mkdir();

		if (this.Alert != null)
		{
			// From here the user can no longer cancel; iBposRemove marks the start of extraction
			// on the bar.
			this.Alert.setCancelable(false);
			this.Alert.setProgress(iBposRemove);
		}

		ZipInputStream zis = null;
		try
		{
			ZipEntry zip;
			String sEntryName;
			int iRead;
			byte[] bData = new byte[1024];
			zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(sPathZip)));
			FileOutputStream os;

			while (((zip = zis.getNextEntry()) != null) && (!CancelProcess))
			{
				sEntryName = zip.getName();
				// Entry names are appended straight to sPathUnZip, so it must end with a
				// separator; entries resolving outside it, such as "../x", are skipped.
				if (!isInsideDir(zUnZip, new File(sPathUnZip + sEntryName)))
				{
					zis.closeEntry();
					continue;
				}
				if (zip.isDirectory())
				{
					(new File(sPathUnZip + sEntryName)).mkdirs();
					continue;
				}
				os = new FileOutputStream(sPathUnZip + sEntryName);
				try
				{
					while (((iRead = zis.read(bData)) != -1) && (!CancelProcess))
					{
						os.write(bData, 0, iRead);
					}
				}
				finally { os.close(); }
				zis.closeEntry();
			}

			zis.close();
		}
		catch (IOException e) { return false; } // Erreur d'ouverture du fichier
		finally { try { if (zis != null) zis.close(); } catch (IOException ignored) {} }

		if (this.Alert != null) this.Alert.setProgress(iBPosEnd);

		// The archive is deleted only after extraction finished without an exception.
		this.deleteAll(new File(sPathZip));

		return !CancelProcess;
	}

	/**
	 * Recurses depth-first; a child in azDirToIgnore (matched by File.compareTo) is skipped with
	 * all its contents, and a file in azFileToIgnore is kept, so its parent folders stay because
	 * File.delete fails on a non-empty directory.
	 */
	void deleteAll(File zFile, File[] azDirToIgnore, File[] azFileToIgnore)
	{
		if (!zFile.exists()) return;
		boolean bClearIt = false;
		File[] azFiles;

		if (zFile.isDirectory() && (azFiles = zFile.listFiles()) != null)
		{
			for (File zSubFile : azFiles)
			{
				bClearIt = false;
				if (azDirToIgnore != null)
				{
					for (File zTest : azDirToIgnore)
					{
						if (zSubFile.compareTo(zTest) == 0) bClearIt = true;
					}
				}

				if (!bClearIt) this.deleteAll(zSubFile, azDirToIgnore, azFileToIgnore);
			}
		}

		bClearIt = false;
		if (azFileToIgnore != null)
		{
			for (File zTest : azFileToIgnore)
			{
				if (zFile.compareTo(zTest) == 0) bClearIt = true;
			}
		}
		if (!bClearIt) try { zFile.delete(); } catch (Exception ignored) {}
	}

	void deleteAll(File zFile)
	{
		this.deleteAll(zFile, null, null);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; adding the separator stops "/a/bc" from
	 * counting as inside "/a/b", and the folder itself counts as inside.
	 */
	private static boolean isInsideDir(File zDir, File zFile) throws IOException
	{
		String sDir = zDir.getCanonicalPath();
		String sFile = zFile.getCanonicalPath();
		if (sFile.equals(sDir)) return true;
		return sFile.startsWith(sDir.endsWith(File.separator) ? sDir : sDir + File.separator);
	}

	/**
	 * Pins the current orientation: portrait at rotation 90 or 180 becomes reverse portrait,
	 * landscape at 0 or 90 stays landscape, otherwise reverse landscape; other orientation values
	 * change nothing. The display comes from WindowManager before Android R and from the activity
	 * after.
	 */
	@SuppressWarnings("deprecation")
	public static void LockScreen(Activity act)
	{
		Display disp;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			disp = ((WindowManager)act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		else disp = act.getDisplay();
		if (disp == null) return;

		int rotation = disp.getRotation();
		int CurrentOrientation = act.getResources().getConfiguration().orientation;
		switch (CurrentOrientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_180))
				{
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				else
				{
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90))
				{
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else
				{
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;
		}
	}
	/**
	 * Releases the orientation LockScreen fixed.
	 */
	public static void UnlockScreen(Activity act)
	{
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
