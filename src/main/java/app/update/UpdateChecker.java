package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker {
    
    private static final String[] knownStorePackages = {"MSSCheckUpdate"+".ERROR",
                                                        "com.google.android.packageinstaller",
                                                        "com.android.vending",//Play Store
                                                        "com.google.android.feedback",
                                                        "com.amazon.venezia",
                                                        "com.apkpure.aegon", //Apk Pure downloader
                                                        "com.sec.android.app.samsungapps",
                                                        "com.huawei.appmarket",
                                                        "com.xiaomi.mipicks",
                                                        "com.oppo.market",
                                                        "com.vivo.appstore",
                                                        "com.oneplus.appstore",
                                                        "com.hihonor.appmarket"};
    
    private String xmlUrl = null;
    private boolean showNoUpdateToast = false;
    private String customDownloadUrl = null;
    private String newVersionMessage;
    private String noUpdateMessage;
    private String errorMessage;
    private String positiveButtonText;
    private String negativeButtonText;
    private String neutralButtonText;
    private String dialogTitle;
    private Drawable dialogIcon;
    private long checkIntervalMillis;
    private boolean alwaysShowDialog;
    private final Context context;
    
    /**
     * Inits an UpdateChecker object for the current app context.
     * @param context The app context.
     */
    public UpdateChecker(Context context) {
        this.context = context;
        newVersionMessage = "An update of this application is available. Download it ?";
        noUpdateMessage = "No update is available for your application.";
        errorMessage = "An error occured while searching for an update.";
        positiveButtonText = "Download";
        negativeButtonText = "Cancel";
        neutralButtonText = null;
        dialogTitle = null;
        dialogIcon = null;
        // The long literal keeps the product in long arithmetic: 7*24*60*60*1000 = 604,800,000 ms,
        // one week.
        checkIntervalMillis = 7l*24*60*60*1000;
        alwaysShowDialog = false;
    }
    
    /**
     * Only true clears the stored remind-later date. False leaves it unchanged. The file name
     * matches Android's default shared preferences file for this package.
     */
    public UpdateChecker resetDontAskAgain(boolean inform) {
        if(inform)
            context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE)
                   .edit()
                   .remove("#!MSSCheckUpdatePref!DontAskAgainDate!#")
                   .apply();
        return this;
    }
    
    /**
     * Show a dialog indicating whether an update of the app is available.
     * @param updateFound True to check if an update is required and show a dialog.
     * False, to show a dialog indicating that no update is required.
     * @param url The download URL in case an update is found.
     */
    public void showUpdateDialog(boolean updateFound, final String url) {
        final boolean updateAvailable = updateFound;
        // An available update is suppressed while the stored remind-later date is still in the
        // future. A missing key reads as 0, so it never suppresses. The no-update dialog is never
        // suppressed.
        if(!alwaysShowDialog && 
           updateAvailable &&
           context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE).getLong("#!MSSCheckUpdatePref!DontAskAgainDate!#", 0) > new Date().getTime()) return;
        
        (new Handler(context.getMainLooper())).post(new Runnable(){

                @Override
                public void run() {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    // The back key cannot dismiss the dialog; the user has to choose a button.
                    alert.setCancelable(false);
                    alert.setMessage(updateAvailable ? newVersionMessage : noUpdateMessage);
                    // An icon is shown only together with a title.
                    if(dialogTitle != null) {
                        alert.setTitle(dialogTitle);
                        if(dialogIcon != null) {
                            alert.setIcon(dialogIcon);
                        }
                    }
                    alert.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        
                            @Override
                            public void onClick(DialogInterface dialog, int which) { //Cancel
                                dialog.dismiss();
                            }});
                    if(updateAvailable) {
                        alert.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                                
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { //Yes
                                        dialog.dismiss();
                                        // Removing the date means the next check that finds an
                                        // update shows the dialog again.
                                        resetDontAskAgain(true);
                                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                        // When updateAvailable is true, checkForUpdate has already
                                        // rejected a null url.
                                        myIntent.setData(Uri.parse(url));
                                        context.startActivity(myIntent);
                                    }});
                        // The remind-later button appears only for an available update and only
                        // when a neutral text was set.
                        if(neutralButtonText != null) {
                            alert.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                                    
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) { //Remind me later
                                            dialog.dismiss();
                                            // Stores now + interval. With an interval of 0 the
                                            // date is already past at the next check, so the
                                            // dialog returns.
                                            context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE)
                                                   .edit()
                                                   .putLong("#!MSSCheckUpdatePref!DontAskAgainDate!#", (new Date().getTime() + checkIntervalMillis))
                                                   .apply();
                                        }});
                        }
                    }
                    alert.create().show();
                }
        });
    }
    
    /**
     * Shows a toast indicating that zero update data could be retrieved.
     */
    public void showNoUpdateToast() {
        // Does nothing unless setShowNoUpdateToast(true) was called. Posted to the main looper
        // because callers run on a worker thread.
        if(showNoUpdateToast)
            (new Handler(context.getMainLooper())).post(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }});
    }
    
    /**
     * Downloads a text document from a weblink.
     * This is a blocking function and should not be run on the UI thread.
     * In case of failure, returns null.
     * @param url An URL to download the text from.
     */
    String downloadText(String url) {
        // Returns null if the URL cannot be parsed, the connection cannot be opened, or reading
        // fails. Partial text is discarded on a read failure.
        StringBuilder builder = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            return null;
        }
        try {
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            // read returns -1 at end of stream. Only the bytesRead bytes actually read are decoded
            // from each chunk.
            while((bytesRead = in.read(buffer)) >= 0) {
                builder.append(new String(buffer, 0, bytesRead));
            }
        } catch(Exception t) {
            builder = null;
        } finally {
            // Runs whenever a connection was opened, on success and on failure alike.
            urlConnection.disconnect();
        }
        return (builder == null ? null : builder.toString());
    }
    
    
    /**
     * Sets the duration after which the app will be asked again to check for
     * an update if the user selected "Remind me later". Default is 1 week.
     * A value of 0 will display the dialog box as soon as the app starts again after being
     * killed if the first update check has already been done.
     * To be used on the builder pattern of UpdateChecker.
     * @param intervalMillis The duration in milliseconds to wait before asking again for an update.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
    public UpdateChecker setCheckIntervalMillis(long intervalMillis) {
        // Used only when the remind-later button is pressed. 0 makes the dialog eligible again at
        // the next check.
        checkIntervalMillis = intervalMillis;
        return this;
    }
    
    /**
     * When set to true, prevents the "Don't ask again" setting to ever disable the dialog
     * that notifies the user when an update is available to download.
     * To be used on the builder pattern of UpdateChecker.
     * @param doit True to prevent the "Don't ask again" setting to disable the dialog.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
    public UpdateChecker setAlwaysShowDialog(boolean doit) {
        alwaysShowDialog = doit;
        return this;
    }
    
    /**
     * Disable or enable notification of the user when no update is available
     * or when the update check fails.
     * To be used on the builder pattern of UpdateChecker.
     * @param flag True to display a dialog when no update is available and a toast message when the check fails.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
    public UpdateChecker setShowNoUpdateToast(boolean flag) {
        showNoUpdateToast = flag;
        return this;
    }
    
    /**
     * Sets the title of the dialog and its optional image icon.
     * To be used on the builder pattern of UpdateChecker.
     * If null is passed as icon while title isn't null, the dialog will have a title with no icon.
     * Setting the title to null forces the dialog to display without a title.
     * @param title The title to set or null for no title.
     * @param icon The optional icon of the title or null for no icon.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
   public UpdateChecker setDialogTitleAndIcon(String title, Drawable icon) {
        dialogTitle = title;
        dialogIcon = icon;
        return this;
   }
    
   /**
    * A null neutralText hides the remind-later button.
    */
   public UpdateChecker setButtonTexts(String positiveText, String negativeText, String neutralText /*nullable*/) {
       positiveButtonText = positiveText;
       negativeButtonText = negativeText;
       neutralButtonText = neutralText;
       return this;
   }
    
    /**
     * Sets the text to show in case an update is available.
     * To be used on the builder pattern of UpdateChecker.
     * @param msg The text message.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
    public UpdateChecker setNewVersionMessage(String msg) {
        newVersionMessage = msg;
        return this;
    }
    
    /**
     * Sets the download url of the XML document describing the latest version.
     * To be used on the builder pattern of UpdateChecker.
     * @param xmlUrl The XML URL.
     * @return THe UpdateChecker itself, for the builder pattern.
     */
    public UpdateChecker setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
        return this;
    }
    
    /**
     * Runs the task to download the XML information and potentially open a dialog.
     * Sanity checks are performed on URL and context; an IllegalArgumentException
     * is thrown if the URL or context are not specified.
     */
    public void checkForUpdate() {
        if(context == null)
            throw new IllegalArgumentException("Context is null");
        
        if(xmlUrl == null)
            throw new IllegalArgumentException("Update XML URL is null");
        
        (new Thread(new Runnable(){
                    
                    @Override
                    public void run() {
                        // 0 marks a missing latestVersionCode, and the check below rejects it.
                        int downloadedVersionCode = 0;
                        // A non-null customDownloadUrl always takes precedence over the url tag in
                        // the XML.
                        String downloadUrl = customDownloadUrl;
                        String text = downloadText(xmlUrl);
                        if(text == null) {
                            showNoUpdateToast();
                            return;
                        }
                        
                        XmlPullParser parser;
                        try {
                            parser = XmlPullParserFactory.newInstance().newPullParser();
                            parser.setInput(new StringReader(text));
                        } catch(Exception e) {
                            showNoUpdateToast();
                            return;
                        }
                        try {
                            // Holds the most recent TEXT event, including whitespace between tags,
                            // and is never cleared. Each end tag is therefore matched with the
                            // last text seen before it. If a tag repeats, its last occurrence
                            // wins.
                            String xmlTagText = null;
                            int eventType = parser.getEventType();
                            while(eventType != XmlPullParser.END_DOCUMENT) {
                                // Null for TEXT events; only END_TAG uses it.
                                String tagName = parser.getName();
                                switch(eventType) {
                                    case XmlPullParser.TEXT:
                                        xmlTagText = parser.getText();
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if(xmlTagText != null) {
                                            if(tagName.equals("latestVersionCode"))
                                                downloadedVersionCode = Integer.parseInt(xmlTagText);
                                            if(tagName.equals("url") && customDownloadUrl == null)
                                                downloadUrl = xmlTagText;
                                        }
                                        break;
                                }
                                eventType = parser.next();
                            }
                        } catch(Exception e) {
                            showNoUpdateToast();
                            return;
                        }
                        
                        // A document without a version code or a download URL counts as a failed
                        // check.
                        if(downloadedVersionCode == 0 || downloadUrl == null) {
                            showNoUpdateToast();
                            return;
                        }
                        
                        try {
                            int appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            // An equal or lower remote version means no update. The no-update
                            // dialog is shown only when setShowNoUpdateToast(true) was called.
                            if(downloadedVersionCode > appVersionCode)
                                showUpdateDialog(true, downloadUrl);
                            else if(showNoUpdateToast)
                                showUpdateDialog(false, null);
                        } catch (PackageManager.NameNotFoundException e) {
                            showNoUpdateToast();
                        }
                    }
        })).start();
    }
    
    
}
