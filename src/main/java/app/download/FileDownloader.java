/*
 * Downloads files and text over HTTP, unzips archives into a folder and reports progress in an
 * optional modal dialog. downloadAndUnzip chains the pieces: downloadFile streams the archive to
 * disk, deleteRecursively can clear the destination, each entry is checked with checkZipEntryPath
 * and written out, then the archive is removed. showProgressDialog must run first for progress to
 * appear; it builds the static progressDialog and the per-instance dialogView that setProgress and
 * setIndeterminateMode update, and both do nothing while no dialog is showing. The cancelled flag,
 * set by the dialog's cancel listener and reset on each show, is polled by the read loops to stop
 * work early.
 */
package app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownloader {
	//Class constants
	private static final String[] plainChars =        {"!",   "#",   "$",   "&",    "'",    "(",   ")",   "*",   "+",   ",", "/",   ":",   ";",   "=",   "?",   "@",   "[",    "]"};
	/**
	 * Each encoded string sits at the same index as the character it replaces, in both array
	 * pairs, because encodeUrl pairs them by index; a change to one array needs the matching
	 * change to its partner.
	 */
	private static final String[] encodedPlainChars = {"%21", "%23", "%24", "%26", "%27", "%28", "%29", "%2A", "%2B", "%2C", "%2F", "%3A", "%3B", "%3D", "%3F", "%40", "%5B", "%5D"};
	private static final String[] unsafeChars =        {"<",   ">",   "\"",  "\\",   "^",   "{",   "|",   "}"  };
	private static final String[] encodedUnsafeChars = {"%3C", "%3E", "%22", "%5C", "%5E", "%7B", "%7C", "%7D"};

	//Class variables
	private static AlertDialog progressDialog;
	/**
	 * progressDialog is static and so shared by all instances, while dialogView belongs to this
	 * instance and is set only by showProgressDialog; progress updates need both.
	 */
	private View dialogView = null;
	/**
	 * Set by the dialog's cancel listener and polled by the read loops in downloadFile, fetchText
	 * and downloadAndUnzip; showProgressDialog resets it to false.
	 */
	private boolean cancelled = false;
	private boolean dismissRequested = false;
	
	//Exception to prevent Path Traversal in Zip extraction
	private void checkZipEntryPath(File ze, String PATH) throws Exception {
		// Canonical paths resolve ".." and links before comparing, so with PATH "/data/out/" an
		// entry "../x" becomes "/data/x", which neither equals nor starts with "/data/out/" and
		// throws.
		String canonicalizedTargetPath = new File(PATH).getCanonicalPath();
		String canonicalizedEntryPath = ze.getCanonicalPath();  
		if (!canonicalizedEntryPath.equals(canonicalizedTargetPath)
				&& !canonicalizedEntryPath.startsWith(canonicalizedTargetPath + File.separator)) {  
			throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalizedTargetPath));  
		}		
	}
	
	//Dismisses the progress dialog if it is showing
	public void dismissDialog() {
		try { //Just in case something fails, download process must continue
			if (progressDialog!=null) {
				if (progressDialog.isShowing()) progressDialog.dismiss();
			}
		} catch (Exception e) { }
	}
	
	//Online file methods
	public int findFirstValidUrl(String[] baseUrls, String fileName, String checkStart) {
		// Tries each base URL in order and stops at the first whose text starts with checkStart.
		// For example, if the first URL fails to fetch and the second returns matching text, the
		// result is 1; an empty array or no match gives -1.
		int i=0;
		String text = null;
		while (i<baseUrls.length && text==null) {
			String url = baseUrls[i] + fileName;
			text = this.fetchText(url);
			if (text==null) i++;
			else {
				if (!text.startsWith(checkStart)) {
					text = null;
					i++;
				}
			}
		}
		if (text==null) return -1; //All urls failed
		else return i; //Index of the first working url
	}
	public String encodeUrl(String url, int encodeChars) {
		//encodeChars bitmask bits meaning:
		//	LSB: encode spaces " " -> "%20" (1)
		//	1: encode percentages "%" -> "%25" (2)
		//	2: encode print unsafe chars "< > " \ ^ { | }" (4)
		//	3: encode plain chars "! # $ & ' ( ) * + , / : ; = ? @ [ ]" (8)
		String encodedUrl = url;
		// Percent signs are encoded first so the "%XX" codes inserted by the later steps are not
		// encoded again; with mask 3, "a b%" becomes "a b%25" and then "a%20b%25".
		if ((encodeChars&2)!=0) encodedUrl = encodedUrl.replace("%", "%25");
		if ((encodeChars&4)!=0) { for (int i=0; i<unsafeChars.length; i++) {
			encodedUrl = encodedUrl.replace(unsafeChars[i], encodedUnsafeChars[i]);
		} }
		// Bit 8 also encodes "/" and ":", so "a/b" becomes "a%2Fb".
		if ((encodeChars&8)!=0) { for (int i=0; i<plainChars.length; i++) {
			encodedUrl = encodedUrl.replace(plainChars[i], encodedPlainChars[i]);
		} }
		if ((encodeChars&1)!=0) encodedUrl = encodedUrl.replace(" ", "%20");
		return encodedUrl;
	}
	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable(Context context) {
		// Starts true and is cleared by any failed check or thrown exception.
		boolean networkAvailable = true;
		try {
			ConnectivityManager connectivityMngr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityMngr==null) networkAvailable = false;
			else {
				// On API 25 and later only the presence of an active network is checked; older
				// versions also require it to report connected.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
					if (connectivityMngr.getActiveNetwork()==null) networkAvailable = false;
				}
				else {
					NetworkInfo networkInfo = connectivityMngr.getActiveNetworkInfo();
					if (networkInfo==null) networkAvailable = false;
					else {
						if (!networkInfo.isConnected()) networkAvailable = false;
					}
				}
			}
		}
		catch (Exception e) {
			networkAvailable = false;
		}
		return networkAvailable;
	}
	public void deleteFile(File file) { //Deletes a file or a folder with its contents
		deleteRecursively(file,null,null);
	}
	public void deleteRecursively(File file, File pathsToExclude[], File pathsToKeep[]) {
		// A missing path is ignored, so deleting twice is harmless.
		if (!file.exists()) return;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children!=null) { for (File child : children) {
				boolean excludeChild = false;
				if (pathsToExclude!=null) {
					for (File excludePath : pathsToExclude) {
						// compareTo compares the abstract pathnames as written, not canonical
						// paths, so "a" and "./a" do not match. An excluded child's whole subtree
						// is skipped.
						if (child.compareTo(excludePath)==0) excludeChild = true;
					}
				}
				if (!excludeChild) deleteRecursively(child, pathsToExclude, pathsToKeep);
			} }
		}
		// A kept path is still recursed into, so its contents go unless excluded or kept
		// themselves; only the path itself stays.
		boolean keepFile = false;
		if (pathsToKeep!=null) {
			for (File keepPath : pathsToKeep) {
				if (file.compareTo(keepPath)==0) keepFile = true;
			}
		}
		if (!keepFile) {
			try {
				// File.delete fails on a directory that still holds kept or excluded files, and
				// that failure is silently ignored.
				file.delete();
			}
			catch (Exception e)
			{ }
		}
	}
	
	public boolean downloadFile(String fileUrl, String destinationPath, int startProgress, int endProgress) {
		int progressRange = endProgress-startProgress;
		// Only spaces are encoded, so the rest of the URL must already be valid.
		fileUrl = encodeUrl(fileUrl, 1);
		URL url;
		HttpURLConnection http;
		try {
			url = new URL(fileUrl);
			http = (HttpURLConnection) url.openConnection();
		}
		catch(Exception e) {
			return false; //Error downloading #1
		}
		// getContentLength is an int and returns -1 when the server sends no length.
		long fileSize = http.getContentLength();
		// An unknown length (-1) or zero is clamped to 1 so the progress division never divides by
		// zero; the progress is then held at endProgress.
		if (fileSize<1) fileSize = 1;
		BufferedOutputStream output;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				output = new BufferedOutputStream(Files.newOutputStream(Paths.get(destinationPath)));
			}
			else {
				output = new BufferedOutputStream(new FileOutputStream(destinationPath));
			}
		} catch (Exception e0) {
			http.disconnect();
			return false; //Error downloading #2
		}
		// The dialog may still be indeterminate from showProgressDialog, so it is switched to a
		// percentage before bytes arrive.
		if (progressDialog!=null) {
			setIndeterminateMode(false);
			setProgress(0);
		}
		try {
			int n;
			byte[] buffer = new byte[1024];
			BufferedInputStream input = new BufferedInputStream(http.getInputStream());
			long downloaded = 0;
			// A cancel ends the loop but still returns true with a partial file, so callers check
			// cancelled themselves, as downloadAndUnzip does.
			while ((n = input.read(buffer)) >= 0 && !cancelled) {
				output.write(buffer, 0, n);
				downloaded += n;
				// With start 10, end 50 and a 2000-byte file, after 1000 bytes this gives 10 +
				// 40*1000/2000 = 30. The min caps the value at endProgress if more bytes arrive
				// than announced.
				int dialogProgress = startProgress + (int)Math.min(progressRange*downloaded/fileSize, progressRange);
				setProgress(dialogProgress);
			}
		} catch (Exception e1) {
			http.disconnect();
			try {
				output.close();
			} catch (Exception e) { }
			return false; //Error downloading #3
		}
		http.disconnect();
		try {
			output.close();
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public String fetchText(String textURL) {
		StringBuilder fetchedText = new StringBuilder();
		textURL = encodeUrl(textURL, 1);
		HttpURLConnection http;
		try {
			URL url = new URL(textURL);
			http = (HttpURLConnection) url.openConnection();
		}
		catch(Exception e) {
			return null; //Error downloading #1
		}
		try {
			int n;
			char[] buffer = new char[1024];
			InputStreamReader input = new InputStreamReader(new BufferedInputStream(http.getInputStream()));
			while ((n = input.read(buffer)) >= 0 && !cancelled) {
				// Decoded with the default charset as a stream, so a multi-byte character split
				// across reads stays whole.
				fetchedText.append(buffer, 0, n);
			}
		} catch (Exception e1) {
			// Any read failure makes the method return null; a cancel instead returns the text
			// read so far.
			fetchedText = null;
		}
		finally {
			http.disconnect();
		}
		String returnText = null;
		if (fetchedText!=null) returnText = fetchedText.toString();
		return returnText;
	}
	
	public boolean downloadAndUnzip(
		String url, String filePath, String destPath, boolean deleteContent,
		int progressDownloadStart, int progressDownloadEnd, int progressUnzipStart, int progressFinished
	) {
		// A cancel during download also discards the partial file before returning.
		if (!downloadFile(url, filePath, progressDownloadStart, progressDownloadEnd) || cancelled) {
			deleteFile(new File(filePath));
			return false;
		}
		
		File destinationPath = new File(destPath);
		// The downloaded archive is kept when it lies inside the destination, so clearing the
		// folder cannot delete the file about to be unzipped.
		if (deleteContent) deleteRecursively(destinationPath, null, new File[]{new File(filePath)});
		// mkdir creates only the last folder level, so the parent of destPath must already exist.
		if (!destinationPath.exists()) destinationPath.mkdir();
		
		// Progress jumps to progressUnzipStart and stays there until all entries are written, then
		// goes to progressFinished.
		if (progressDialog!=null) {
			progressDialog.setCancelable(false); //To block "back" button during unzip
			setProgress(progressUnzipStart);
		}
		
		ZipInputStream zipInput = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				zipInput = new ZipInputStream(new BufferedInputStream(Files.newInputStream(Paths.get(filePath))));
			}
			else {
				zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(filePath)));
			}
			byte[] buf = new byte[1024];
			do {
				ZipEntry zipEntry = zipInput.getNextEntry();
				if (zipEntry==null || cancelled) break;
				String fileName = zipEntry.getName();
				// The name is appended directly, so destPath must end with a separator; with
				// "/x/out" an entry "a.txt" becomes "/x/outa.txt", fails the check and aborts the
				// unzip.
				File file = new File(destPath + fileName);
				try {
					checkZipEntryPath(file, destPath);
				}
				catch (Exception e) {
					return false; //Path Traversal Vulnerability
				}
				// Directory entries are created with parents; file entries are written to a
				// FileOutputStream, which needs their parent folder to exist already.
				if (zipEntry.isDirectory()) {
					file.mkdirs(); //Folder management
				}
				else { //File management
					FileOutputStream out = new FileOutputStream(file);
					try {
						while (true) {
							int read = zipInput.read(buf);
							// A cancel stops copying this entry; the outer loop then sees
							// cancelled and stops reading further entries.
							if (read == -1 || cancelled) break;
							out.write(buf, 0, read);
						}
					}
					finally {
						out.close();
					}
					zipInput.closeEntry();
				}
			} while(true);
			zipInput.close();
		}
		catch (IOException e) {
			return false;
		}
		finally {
			try {
				if (zipInput != null) zipInput.close();
			} catch (IOException e) { }
		}
		
		setProgress(progressFinished);
		deleteFile(new File(filePath));
		// Returns false when a cancel happened during unzip, even though the entries written so
		// far remain.
		return !cancelled;
	}
	
	public void showProgressDialog(Context context, String message, int result[], int canceledValue) {
		// A null context clears the shared dialog so later progress calls do nothing.
		if (context==null) {
			progressDialog = null;
			return;
		}
		//Create alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Cancelable here so back can stop the download; downloadAndUnzip turns this off before
		// unzipping.
		builder.setCancelable(true);
		//Create layout (main)
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(DialogLayoutIds.dialogLayout, null);
		builder.setView(dialogView);
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		//Set contents
		((TextView)dialogView.findViewById(DialogViewIds.messageTextId)).setText((message==null ?"" :message));
		((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMax(100);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMin(0);
		}
		((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setProgress(0);
		setIndeterminateMode(true);
		((TextView)dialogView.findViewById(DialogViewIds.percentTextId)).setText("");
		//Set options
		progressDialog.setOnCancelListener(
			new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelled = true;
					dismissRequested = true;
					// When given, result[0] receives canceledValue so the caller can read that the
					// user cancelled.
					if (result!=null) result[0] = canceledValue;
				}
			}
		);
		//Prepare and show dialog
		cancelled = false;
		// Flags are reset before showing so an instance reused after a cancel starts uncancelled.
		dismissRequested = false;
		progressDialog.show();
	}
	public void setIndeterminateMode(boolean value) {
		if (progressDialog!=null) {
			if (progressDialog.isShowing()) {
				if (dialogView!=null) {
					if (value) {
						((TextView)dialogView.findViewById(DialogViewIds.percentTextId)).setText("");
						try {
						((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setIndeterminate(true);
						} catch (Exception ex) { }
					}
					else {
						try {
						((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setIndeterminate(false);
						} catch (Exception ex) { }
						((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMax(100);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMin(0);
						}
						// Re-applies the bar's current value so the percent text, cleared in
						// indeterminate mode, is shown again.
						setProgress(((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).getProgress());
					}
				}
			}
		}
	}
	public void setProgress(int value) { //Avoids crash if dialog was closed/canceled in some part of the process
		if (progressDialog!=null) {
			if (progressDialog.isShowing()) {
				if (dialogView!=null) {
					// The value is not clamped; 30 is shown as "30 %" and the bar's max is reset
					// to 100 each time.
					try {
						((TextView)dialogView.findViewById(DialogViewIds.percentTextId)).setText(String.format(
							Locale.getDefault(), "%d %%", value
						));
						try {
						if (((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).isIndeterminate()) {
							((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setIndeterminate(false);
						}
						} catch (Exception ex) { }
						((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMax(100);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setMin(0);
						}
						((ProgressBar)dialogView.findViewById(DialogViewIds.progressBarId)).setProgress(value);
					}
					catch (Exception ex) { }
				}
			}
		}
	}
}
