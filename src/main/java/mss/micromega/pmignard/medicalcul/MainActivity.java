/*
 * Shows locally stored calculator pages in a WebView and adds the surrounding tools: a toolbar, an
 * in-page search bar, a menu, printing, PDF export, favorites and history. onCreate reads the
 * preferences and sets up the WebView. It then loads either index.html from the files directory or
 * an error page, and may start a download. runUpdate runs on a single worker thread:
 * readUpdateInfo picks a mirror and parses its descriptor, the archive is unzipped into the files
 * directory, its first page becomes index.html, and saveUpdateCheck records the time and version.
 * Results are posted back to the main looper. The patient fields lastName, firstName and birthDate
 * are shared by the print path, the PDF path and the JsBridge, and SharedPreferences keys are
 * shared with other components such as the history list and the auto-update flags.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.window.OnBackInvokedDispatcher;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import about.AboutDialog;

import dialog.MessageDialogBuilder;

import app.download.FileDownloader;

import org.json.JSONObject;

import pdf.PdfConverter;

import settings.AppPrefs;

import app.update.UpdateChecker;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The activity is its own TextWatcher: once the search bar is first shown, every edit of the
 * search field reaches afterTextChanged, which reruns the in-page find.
 */
public class MainActivity extends AppCompatActivity implements TextWatcher {

    WebView webView;                        // affichage des données locales
    boolean showActionBar;                  // faut il une barre d'action ?
    ViewStub searchBarStub = null;          // barre de recherche désactivée par défaut
    ViewStub toolbarStub = null;            // barre d'action activée par défaut
    Drawable clearIcon;                     // bouton d'effacement de la recherche
    /**
     * Computed in onCreate as 30 dp converted to pixels. It serves both as the icon bounds and as
     * the width of the touch zone that clears the search field.
     */
    int clearIconSize=0;                    // taille de ce bouton
    EditText searchField = null;            // champ de la recherche
    boolean showDecimal;                    // deux boutons de décimal ?
    boolean searchVisible=false;            // la barre de recherche est elle visible ?
    String selectedDate;                    // date sélectionnée
    boolean zoomEnabled;                    // modification du zoom possible ?
    boolean recordHistory=true;             // faut il enregistrer l'historique des url affichées ?
    boolean firstBackPress=true;            // retour sur l'historique d'affichage, premier appui ?
    /**
     * Starts at 0, so the very first decimal press already shows the hint.
     */
    int pressCounter=0;                     // compteur pour afficher le message d'aide un appui sur onze
    /**
     * Filled from the ACTION_GET_CONTENT extras or from the print dialog fields. Read by
     * printWebPage, savePdf and JsBridge.getStringData, so all three see the same identity.
     */
    String lastName="";    // derniers noms, prénoms et dates de naissance utilisés,
    String firstName="";   // pour impression avec infos du patient et contenu pour l'intent
    String birthDate="";
    /**
     * Set only in onCreate when the launching intent asks for content. It makes the PDF and return
     * buttons visible and lets savePdf hand its file back with setResult.
     */
    boolean launchedForContent=false;   // lancé comme activity Content

    // retour des favoris et de l'historique
    ActivityResultLauncher<Intent> favoritesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The launcher is registered while the field is initialised, because the Activity
                // Result API needs registration before the activity is started. The favorites and
                // the history screens both report back through it with one of two result codes.
                Intent receivedIntent = result.getData();
                char[] keyCodes=null;
                // RESULT_GOPAGE: the returned FavoriteURL is loaded only when it is present and
                // not empty, so a bare result leaves the current page in place.
                if (result.getResultCode() == Const.RESULT_GOPAGE && receivedIntent != null) {
                    String favoriteURL = null;
                    // URL de retour
                    if (receivedIntent.getExtras() != null)
                        favoriteURL = receivedIntent.getExtras().getString("FavoriteURL");
                    if (favoriteURL != null)
                        if (!favoriteURL.isEmpty())
                            webView.loadUrl(favoriteURL);  // charger la nouvelle URL
                }
                // RESULT_INSERTRES: the stored result value is replayed into the page as typed
                // keys, as if the user had entered it on the keyboard.
                if (result.getResultCode() == Const.RESULT_INSERTRES && receivedIntent != null) {  // envoyer une touche de calcul, cf. history
                    try {
                        if (receivedIntent.getExtras() != null) {
                            String str = receivedIntent.getExtras().getString("HistoryResValue");
                            if (str!=null) keyCodes=str.toCharArray();
                        }
                    } catch (Exception e) { // erreur sur la clé
                        return;
                    }
                    // The virtual keyboard map turns each character into a down/up key event pair.
                    // getEvents returns null when some character cannot be produced, which is why
                    // the loop below is guarded.
                    KeyCharacterMap keyCharMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
                    KeyEvent[] keyEvents=keyCharMap.getEvents(keyCodes);
                    if (keyEvents != null && webView != null)
                        for (KeyEvent keyEvent : keyEvents)
                            webView.dispatchKeyEvent(keyEvent);
                }
            });

    // impression d'une page
    private void printWebPage() {
        // préciser l'identité du patient
        String javaScript = "onPrePrint(" + JSONObject.quote(lastName) + ", " + JSONObject.quote(firstName) + ", "
                + JSONObject.quote(birthDate) + ");";
        // Passes the patient identity to the page's onPrePrint function. JSONObject.quote turns
        // each value into a quoted and escaped literal, so names containing quotes or backslashes
        // do not break the script. The call is asynchronous and its result is ignored.
        webView.evaluateJavascript(javaScript, null);
        // imprimer
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // An untitled page falls back to the app name, so the job name is never empty.
        String title = webView.getTitle();
        if (title==null || title.isEmpty()) title = getString(R.string.app_name);
        // The identity is appended only if at least one field is filled. An empty field still
        // leaves its separating space.
        if (!lastName.isEmpty() || !firstName.isEmpty() || !birthDate.isEmpty())
            title = title + " [ " + lastName + " " + firstName + " " + birthDate + " ]";
        // Each character from the set | ? * < " : > + / becomes a dot, since the title may be used
        // as a file name by the print service. For example "Score: A/B" becomes "Score. A.B".
        title = title.replaceAll("[|?*<\":>+/]", ".");
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(title);
        // PrintAttributes margins are expressed in mils, so 25 means a minimum of 0.025 inch on
        // each side.
        PrintAttributes.Margins margins = new PrintAttributes.Margins(25, 25, 25, 25);
        printManager.print(title, printAdapter, new PrintAttributes.Builder().setMinMargins(margins).build());
    }

    // sauvegarder la page en pdf
    private void savePdf() {
        // stopper un chargement éventuellement en cours
        webView.stopLoading();
        // préciser l'identité du patient
        String javaScript = "onPrePrint(" + JSONObject.quote(lastName) + ", " + JSONObject.quote(firstName) + ", "
                + JSONObject.quote(birthDate) + ");";
        // Same identity hand-off as in printWebPage, so the exported document carries the patient
        // details.
        webView.evaluateJavascript(javaScript, null);
        // nom du fichier pdf
        String title = webView.getTitle();
        // Derives the score name returned to the caller. A null title becomes "". Otherwise the
        // leading R.string.score_ text is stripped, and everything from the first " ~ " is cut,
        // but only when that separator is not at position 0. For example, the prefix followed by
        // "Glasgow ~ details" gives "Glasgow".
        if (title==null) title = ""; else if (!title.isEmpty()) {
            // r_ only avoids looking up the resources twice for the prefix test and its length.
            final Resources r_ = getResources();
            if (title.startsWith(r_.getString(R.string.score_))) 
                title = title.substring(r_.getString(R.string.score_).length());
            int i = title.indexOf(" ~ ");
            if (i>0) title = title.substring(0,i);
        }
        // supprimer un pdf précédent (s'il existe)
        String path_to_file = getFilesDir() + "/saved_score.pdf";
        (new File(path_to_file)).delete();
        // créer le nouveau pdf
        File appToPdfDir = new File(getFilesDir() + "/");
        // Same 25-mil minimum margins as the print path, on ISO A4 paper.
        PrintAttributes.Margins margins = new PrintAttributes.Margins(25, 25, 25, 25);
        // A final copy of the title is needed so that the anonymous callback below can capture it.
        final String scoreName = title;
        // The converter renders the current WebView into saved_score.pdf in the files directory.
        // It then calls back onLayoutFailed, onSuccess with the file path, or onError. The earlier
        // delete ensures an old file is not mistaken for the new one.
        PdfConverter.convert(this,
                webView,
                PrintAttributes.MediaSize.ISO_A4,
                margins,
                appToPdfDir,
                "saved_score.pdf",
                new PdfConverter.Callback() {
                    @Override
                    public void onLayoutFailed() {
                        Toast.makeText(MainActivity.this,R.string.failed_get_pdf_info,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(final String path_to_file) {
                        // demander l'accord pour renvoyer ce fichier à l'application appelante
                        MessageDialogBuilder builder = new MessageDialogBuilder(MainActivity.this);
                        // The dialog asks before anything leaves the app. Cancelling keeps the
                        // activity open with the PDF left on disk.
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.ic_pdf);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(R.string.succeeded_get_pdf_info);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // On consent, the PDF is wrapped in a content URI from FileProvider,
                        // tagged application/pdf, and given a one-time read grant. The score name
                        // is added and the intent is returned to the calling app before this
                        // activity finishes.
                        builder.setPositiveButton(R.string.succeeded_get_pdf_extract, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent sendIntent = new Intent();
                                File file_to_send = new File(path_to_file);
                                sendIntent.setDataAndType(FileProvider.getUriForFile(
                                    MainActivity.this.getApplicationContext(),
                                    "mss.micromega.example.medicalcul.provider", file_to_send),
                                    "application/pdf");
                                sendIntent.putExtra("ScoreName", scoreName);        // nom du score affiché à une appli tierce
                                // setFlags replaces any existing flags. The read grant is what
                                // lets the caller open the private file behind the URI.
                                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // RESULT_OK with this intent is what the caller receives, and
                                // finish() delivers it.
                                setResult(RESULT_OK, sendIntent);
                                finish();
                            }
                        });
                        builder.create().show();
                    }
                    @Override
                    public void onError(String error) {   // erreur de conversion
                        Toast.makeText(MainActivity.this, R.string.pdf_failure, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    // sauver la date de la dernière recherche de nouveautés du site, ainsi que son numéro d'index
    private void saveUpdateCheck(Long retrieved) {
        // LastRetrieveCheck always gets the current time, which resets the staleness clock tested
        // in onCreate. LastRetrieveNumber changes only when a version is passed. Callers pass null
        // when they only record that a check happened, and pass the server version after a
        // successful download.
        final SharedPreferences prefs = AppPrefs.getPreferences(
                getApplicationContext());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Date now = new Date();
        prefsEditor.putLong("LastRetrieveCheck", now.getTime());
        if (retrieved!=null) prefsEditor.putLong("LastRetrieveNumber", retrieved);
        prefsEditor.apply();
    }

    // vérifier la disponibilité d'une nouvelle version de l'application
    private void checkForUpdates() {
        // The app-version check is separate from the page archive update. It reads an XML
        // descriptor and shows no toast when nothing is new. The interval of 2073600000 ms equals
        // 24 days.
        new UpdateChecker(this)
                .setDialogTitleAndIcon(getString(R.string.available_update_),
                    AppCompatResources.getDrawable(getApplicationContext(),R.drawable.ic_update_black_24dp))
                .setButtonTexts(getString(R.string.search_update_new_),
                    getString(R.string.cancel),getString(R.string.what_new_update_))
                .setNewVersionMessage(getString(R.string.version_update_check_))
                .setXmlUrl("http://updates.example/updates/Medicalcul.xml")
                .setShowNoUpdateToast(false)
                .setCheckIntervalMillis(2073600000L)
                .checkForUpdate();
    }
    
    /**
     * Result of readUpdateInfo. The constructor defaults (no mirror, version 0, no names) are
     * replaced field by field as the descriptor is parsed.
     */
    static class UpdateInfo {
        int mirrorIndex;
        long version;   // version trouvée sur le serveur
        String archiveName, indexName;
        UpdateInfo() {
            mirrorIndex=-1;
            version=0;
            archiveName=null;
            indexName=null;
        }
    }

    // lire les informations sur la mise à jour et le fichier à charger
    // renvoyer un objet nul en cas d'erreur
    private UpdateInfo readUpdateInfo(FileDownloader fd) {
        // Returns null on every failure: no usable mirror, an empty download, too few lines, or a
        // file name that resolves outside the files directory. Callers treat null as "nothing to
        // do" in check mode and as a failed download in full mode.
        UpdateInfo info = new UpdateInfo();
        String[] urls = MirrorUrls.urls;
        // The downloader gets the mirror list, the descriptor name and a tag string, and returns
        // the index of the first mirror it accepts. A negative index means none was accepted.
        info.mirrorIndex = fd.findFirstValidUrl(urls, "_update.cvf", "#medicalcul#v3#");
        if (info.mirrorIndex < 0) return null;     // erreur
        String cvfData = fd.fetchText(urls[info.mirrorIndex] + "_update.cvf");
        if (cvfData==null || cvfData.isEmpty()) return null;
        // Splitting on runs of CR and LF drops blank lines and works with both line endings. For
        // "tag\n42\npages.zip\nhome.html", items[1]="42", items[2]="pages.zip" and
        // items[3]="home.html".
        String[] items = cvfData.split("[\r\n]+");
        if (items.length < Const.MODULE_FILE_TAG_MIN) return null;
        try {
            // A non-numeric version becomes 0. In check mode it then never exceeds the stored
            // number, which defaults to 0, so no update is offered.
            info.version = Long.parseLong(items[1]);
        } catch (Exception e) {
            info.version = 0;
        }
        info.archiveName = items[2];
        info.indexName = items[3];
        // Both names come from the network and are joined to the files directory later, so each
        // must resolve to a file inside it.
        if (!isInsideFilesDir(info.archiveName) || !isInsideFilesDir(info.indexName)) return null;
        return info;
    }

    // vérifier qu'un nom de fichier désigne bien un fichier du répertoire de l'application
    private boolean isInsideFilesDir(String name) {
        // Canonical paths resolve ".." segments and symbolic links before the prefix test. Adding
        // the separator rejects a sibling such as a "files2" directory, and also rejects a name
        // that resolves to the base directory itself, for example "" or ".". A name such as "../x"
        // resolves outside and returns false, as does any IOException.
        try {
            File base = getFilesDir().getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Applies showActionBar, showDecimal and launchedForContent to the toolbar. It runs at
     * start-up and again whenever a settings switch changes.
     */
    private void updateViewVisibility() {
        // The stub is inflated in onCreate before the first call. After inflation, setVisibility
        // on the stub is forwarded to the inflated view.
        if (toolbarStub!=null) {
            toolbarStub.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
            // The inner buttons are looked up only while the toolbar is shown. When it is hidden,
            // their state is left as it was.
            if (showActionBar) {
                // The spacers surround the optional buttons. They stay visible if either the
                // decimal button or the content-mode buttons are present. For example, with
                // showDecimal true and launchedForContent false, the decimal button and both
                // spacers show while the PDF and return buttons are gone.
                boolean decimalVisible = launchedForContent || showDecimal;
                findViewById(R.id.save_pdf).setVisibility(launchedForContent ? View.VISIBLE : View.GONE);
                findViewById(R.id.return_to_caller).setVisibility(launchedForContent ? View.VISIBLE : View.GONE);
                findViewById(R.id.buttonDecimal).setVisibility(showDecimal ? View.VISIBLE : View.GONE);
                findViewById(R.id.toolbar_spacer1).setVisibility(decimalVisible ? View.VISIBLE : View.GONE);
                findViewById(R.id.toolbar_spacer2).setVisibility(decimalVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenetregraphique);

        // appliquer les marges des barres système
        final View vp = findViewById(R.id.view_p);
        // vp receives the system bar insets as padding, so the content is not drawn under the
        // status or navigation bars. Returning the insets unchanged lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(vp, ((v_, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v_.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        }));

        // icône d'effacement, sa taille en pixels
        searchVisible=false;
        Resources resource = getResources();
        clearIcon = ResourcesCompat.getDrawable(resource, R.drawable.ic_red_cancel_for_findbar_30, null);
        // For example, at a density of 2.0 the icon is 60 px square. Bounds must be set explicitly
        // because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the
        // bounds the drawable already has.
        clearIconSize = (int) (30 * resource.getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);

        // lancé par un application tierce, récupérer le nom, le prénom & la date de naissance
        if (getIntent().getAction() != null && getIntent().getAction().equals(android.content.Intent.ACTION_GET_CONTENT)) {
            // Only non-empty extras replace the "" defaults, so a caller that sends a partial
            // identity leaves the other fields empty.
            launchedForContent=true;
            Bundle extras = getIntent().getExtras();
            if (extras!=null) {
                String str = extras.getString("LastName");
                if (str != null && !str.isEmpty()) lastName=str;
                str = extras.getString("FirstName");
                if (str != null && !str.isEmpty()) firstName=str;
                str = extras.getString("BirthDate");
                if (str != null && !str.isEmpty()) birthDate=str;
            }
        }

        // préférences
        final SharedPreferences prefs = AppPrefs.getPreferences(this);

        // The action bar defaults to shown when the preference has never been written.
        showActionBar = prefs.getBoolean("ShowActionBar", true);

        // barre d'action
        toolbarStub = findViewById(R.id.stub_import_toolbar);
        // Making the stub visible inflates the toolbar layout. This must happen before
        // updateViewVisibility, which looks up buttons inside it.
        toolbarStub.setVisibility(View.VISIBLE);

        showDecimal = prefs.getBoolean("ShowDecimal", false);

        // mettre à jour les vues selon les préférences voulues
        updateViewVisibility();

        // verrouiller la rotation si préférence positionnée
        if (prefs.getBoolean("PrefLockRotate", false))
            AppPrefs.lockRotation(this);

        // la webview, paramétrages de JavaScript
        webView = findViewById(R.id.webview);
        // Scripts are required both by the calculator pages and by the JsBridge exposed below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Passing true also deletes disk-cached files, so pages replaced by an update are not
        // served from a stale cache.
        webView.clearCache(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);    // masquer les boutons de zoom
        zoomEnabled = prefs.getBoolean("ZoomModif",false);
        // Pinch zoom follows the stored preference, while the on-screen zoom buttons were hidden
        // just above.
        setBuiltInZoom(zoomEnabled);

        // désactiver le mode sombre forcé de la webview
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {    // API 29 = Android 10
            try {
                // Forced darkening is turned off so that the page colours stay as authored. Any
                // failure here is ignored and the default rendering is kept.
                webView.setForceDarkAllowed(false);
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            } catch (Exception ignored) {
            }
        }

        // pont javascript plus WebViewClient, les liens http(s) s'ouvrent dans le navigateur
        JsBridge calculJSI = new JsBridge(this);
        // Page scripts reach the bridge under this name, calling getStringData,
        // openDatePickerDialog and storeHistory.
        webView.addJavascriptInterface(calculJSI, "MSSAndroidFunction");
        // Every navigation closes the search bar. file: links stay in the WebView and re-arm
        // recordHistory. http and https links go to an external viewer and are marked as handled.
        // Any other scheme, or a null URL, loads in the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                hideSearchBar();
                if (urlNewString==null) return false;
                else if (urlNewString.startsWith("file:")) {
                    recordHistory=true;     // enregistrer la page
                    return false;
                } else if (urlNewString.startsWith("http://") || urlNewString.startsWith("https://")) {
                    // quelqu'un suit un lien
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                        MainActivity.this.startActivity(intent);
                    } catch (Exception ignored) {}
                    return true;
                }
                return false;
            }
        });

        // charger les pages locales, si possible
        if (savedInstanceState==null) {
            // Only a fresh start chooses what to load. After recreation, the saved WebView state
            // is restored instead.
            Date today = new Date();
            // Any last check older than this cutoff is considered stale.
            long check_when_out = today.getTime()-Const.CHECK_RETRIEVE_ELAPSETIME; // il y a 3 jours
            long last_retreived = prefs.getLong("LastRetrieveCheck", 0);
            // sécurité si on a supprimé un fichier local
            try {
                // If index.html cannot be opened, the stored check time is treated as 0, which
                // sends the app down the first-run path below.
                openFileInput("index.html").close();
            } catch (Exception ignored) {
                last_retreived=0;
            }
            // First run, or missing pages: an error page is shown right away, a full download is
            // started, and automatic updates are scheduled in 133200000 ms (37 hours) or
            // cancelled, depending on the preference.
            if (last_retreived==0) {
                // table encore vide. Afficher directement le message d'erreur vu que ce n'est pas une mise à jour à proprement parler
                webView.clearHistory();
                webView.loadDataWithBaseURL(null, getString(R.string.error_html_message), "text/html", "utf-8", null);
                // et aller récupérer les fichiers html sur internet
                runUpdate(Const.EXEC_GET_PAGES);
                // programmer la saisie de la mise à jour dans 37 heures, ou arrêter la mise à jour
                DataUpdateReceiver updateReceiver = new DataUpdateReceiver();
                if (prefs.getBoolean("AutoUpdateRun", true))
                    updateReceiver.scheduleAutoUpdate(getApplicationContext(), 133200000L);
                else
                    updateReceiver.cancelAutoUpdate(getApplicationContext());
                // mémoriser le code de version
                try {
                    // The current version code is stored so that later starts can detect an
                    // upgrade. BackupManager is told the preferences changed.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("VersionCode", packageInfo.versionCode);
                    editor.apply();
                    // et dire au gestionnaire de sauvegardes que ses préférences ont été modifiées.
                    new BackupManager(getApplicationContext()).dataChanged();
                } catch (Exception e) {
                }
            } else { // charger la page d'accueil habituelle
                // Normal start: the home page is loaded at once, before any update decision is
                // made.
                String filesPath = getFilesDir().toString();
                webView.loadUrl("file://" + filesPath + "/index.html");
                // changer de version ?
                boolean versionChanged = false;
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // With the default of 0, any install that has never stored a code counts as an
                    // upgrade and triggers a full download.
                    if (packageInfo.versionCode > prefs.getInt("VersionCode", 0)) {
                        // mise à niveau de version, sauver ce code de version
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("VersionCode", packageInfo.versionCode);
                        editor.apply();
                        // et dire au gestionnaire de sauvegardes que ses préférences ont été modifiées.
                        new BackupManager(getApplicationContext()).dataChanged();
                        versionChanged = true;
                    }
                } catch (Exception e) {
                    versionChanged = false;
                }
                // ancienne date de téléchargement ou mise à niveau de version ?
                if (last_retreived < check_when_out && !versionChanged) runUpdate(Const.EXEC_CHECK_ONLY);
                if (versionChanged) {
                    runUpdate(Const.EXEC_GET_PAGES);
                    // programmer la saisie de la mise à jour dans 37 heures, ou arrêter la mise à jour
                    DataUpdateReceiver updateReceiver = new DataUpdateReceiver();
                    if (prefs.getBoolean("AutoUpdateRun", true))
                        updateReceiver.scheduleAutoUpdate(getApplicationContext(), 133200000L);
                    else
                        updateReceiver.cancelAutoUpdate(getApplicationContext());
                }
            }
        } else webView.restoreState(savedInstanceState);

        // retour : onBackPressed, OnBackInvokedCallback à partir d'Android 13 si le manifeste l'active
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this::handleBack);

        // bouton alpha
        findViewById(R.id.button_alpha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLocalPage("_indexalpha.html");
            }
        });

        // Opens the special index page. It shares loadLocalPage with the menu entry of the same
        // id, so a missing file shows the error page.
        findViewById(R.id.button_special).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLocalPage("_indexspe.html");
            }
        });

        // bouton de recherche
        findViewById(R.id.button_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });

        // bouton, afficher l'historique des pages
        findViewById(R.id.button_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });

        // bouton, afficher la liste des favoris
        findViewById(R.id.button_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavorites();
            }
        });

        // bouton pour renvoyer ce score en pdf vers l'application appelante
        findViewById(R.id.save_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePdf();
            }
        });

        // bouton pour envoyer un point décimal à la page
        findViewById(R.id.buttonDecimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKeyPress();
            }
        });

        // barre de recherche facultative
        searchBarStub = findViewById(R.id.stub_import_searchbar);
        // Showing and then hiding the stub inflates the search bar once, so that its buttons exist
        // for the findViewById calls below. The bar stays hidden until showSearchBar.
        searchBarStub.setVisibility(View.VISIBLE);
        searchBarStub.setVisibility(View.GONE);
        findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchBar();
            }
        });
        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findNextMatch();
            }
        });
        findViewById(R.id.buttonBefore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPreviousMatch();
            }
        });

        // vérifier s'il y a des mises à jour à faire, 5 secondes plus tard
        new Handler().postDelayed(this::checkForUpdates, 5000);
    }

    ////////// gestion du menu, évènements de l'action Bar

    //  Créer un menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The return-to-caller item is hidden unless the app was launched for content, matching
        // the toolbar button.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_mainactivity, menu);
        // le retour vers l'application appelante n'est visible que si lancé pour un Content
        menu.findItem(R.id.menu_return_to_caller).setVisible(launchedForContent);
        return true;
    }

    // évènements du menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is tested in turn rather than with else-if. Only one matches, and the item is
        // always passed on to the superclass at the end.
        if (item.getItemId() == R.id.menu_favourites) openFavorites();
        if (item.getItemId() == R.id.menu_historique) openHistory();
        if (item.getItemId() == R.id.menu_home) loadLocalPage("index.html");
        // The toolbar's view ids are reused as menu ids, so the menu and the toolbar buttons open
        // the same pages.
        if (item.getItemId() == R.id.button_alpha) loadLocalPage("_indexalpha.html");
        if (item.getItemId() == R.id.button_special) loadLocalPage("_indexspe.html");
        // Printing either asks first, with an identity form, or prints directly, depending on the
        // AskPrintContact preference, which defaults to asking.
        if (item.getItemId() == R.id.menu_print) {
            // demander confirmation ou non selon préférences
            final SharedPreferences prefs = AppPrefs.getPreferences(this);
            if (prefs.getBoolean("AskPrintContact",true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.print_for);
                builder.setIcon(R.drawable.ic_print);
                builder.setCancelable(true);
                // lire le nom le prénom la date de naissance à partir du XML associé.
                View dialogContentView = getLayoutInflater().inflate(R.layout.patient_data_filter, null, false);
                builder.setView(dialogContentView);
                builder.setPositiveButton(R.string.print, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        printWebPage();
                    }
                });
                builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // initialiser le formulaire
                ((TextView) dialogContentView.findViewById(R.id.hint_last_name)).setText(lastName);
                ((TextView) dialogContentView.findViewById(R.id.hint_first_name)).setText(firstName);
                ((TextView) dialogContentView.findViewById(R.id.hint_birth_date)).setText(birthDate);
                ((TextView) dialogContentView.findViewById(R.id.hint_last_name)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        lastName = s.toString();
                    }
                });
                ((TextView) dialogContentView.findViewById(R.id.hint_first_name)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        firstName = s.toString();
                    }
                });
                ((TextView) dialogContentView.findViewById(R.id.hint_birth_date)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        birthDate = s.toString();
                    }
                });
                // afficher la boite de dialogue et colorer le bouton positif
                final AlertDialog dialog = builder.create();
                dialog.show();
                // Dialog buttons only exist after show(), so the positive button can be recoloured
                // only at this point.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_positive_button));
            } else {
                // No confirmation is wanted, so the page prints with whatever identity is already
                // stored.
                printWebPage();
            }
        }
        if (item.getItemId() == R.id.menu_search) showSearchBar();
        // A manual update always runs the full download with the progress dialog, whatever the
        // date of the last check.
        if (item.getItemId() == R.id.menu_update) {
            // d'abord cacher la barre de recherche
            hideSearchBar();
            runUpdate(Const.EXEC_GET_PAGES);
        }
        // Each switch starts from the stored value and, when changed, saves it immediately with
        // apply and applies its effect to the running activity. The dialog therefore needs no OK
        // button.
        if (item.getItemId() == R.id.menu_settings) {
            // lire les préférences voulues
            final SharedPreferences prefs = AppPrefs.getPreferences(this);
            // masquer la barre de recherche éventuellement active
            if (searchVisible) hideSearchBar();
            // présenter les réglages
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.preferences);
            builder.setIcon(R.drawable.ic_settings);
            View dialogContentView = getLayoutInflater().inflate(R.layout.preferences_dialogue, null, false);
            builder.setView(dialogContentView);
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_action_bar)).setChecked(prefs.getBoolean("ShowActionBar", true));
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_action_bar)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The field is updated before updateViewVisibility runs, because that
                            // method reads the field and not the preference.
                            showActionBar = isChecked;
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("ShowActionBar", showActionBar);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            (new BackupManager(getApplicationContext())).dataChanged();
                            updateViewVisibility();
                        }
                    }
            );
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_good_for_linebreak)).setChecked(prefs.getBoolean("ShowDecimal", showDecimal));
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_good_for_linebreak)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showDecimal = isChecked;
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("ShowDecimal", showDecimal);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            (new BackupManager(getApplicationContext())).dataChanged();
                            updateViewVisibility();
                        }
                    }
            );
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_autorize_zoom)).setChecked(prefs.getBoolean("ZoomModif",zoomEnabled));
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_autorize_zoom)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            zoomEnabled = isChecked;
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("ZoomModif",zoomEnabled);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            (new BackupManager(getApplicationContext())).dataChanged();
                            setBuiltInZoom(zoomEnabled);
                        }
                    }
            );
            ((SwitchCompat) dialogContentView.findViewById(R.id.pref_lock_rotate)).setChecked(prefs.getBoolean("PrefLockRotate", false));
            ((SwitchCompat) dialogContentView.findViewById(R.id.pref_lock_rotate)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("PrefLockRotate", isChecked);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            (new BackupManager(getApplicationContext())).dataChanged();
                            // Rotation is locked or unlocked at once, and onCreate reapplies the
                            // lock on the next start.
                            if (isChecked) AppPrefs.lockRotation(MainActivity.this);
                                    else AppPrefs.unlockRotation(MainActivity.this);
                        }
                    }
            );
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_print_confirm)).setChecked(prefs.getBoolean("AskPrintContact",true));
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_print_confirm)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("AskPrintContact", isChecked);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            (new BackupManager(getApplicationContext())).dataChanged();
                        }
                    }
            );
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_autoupdate)).setChecked(prefs.getBoolean("AutoUpdateRun", true));
            ((SwitchCompat) dialogContentView.findViewById(R.id.switch_autoupdate)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // programmer ou annuler la mise à jour automatique
                            DataUpdateReceiver updateReceiver = new DataUpdateReceiver();
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("AutoUpdateRun", isChecked);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                            if (isChecked)
                                updateReceiver.scheduleAutoUpdate(getApplicationContext(), 133200000L);
                            else
                                updateReceiver.cancelAutoUpdate(getApplicationContext());
                        }
                    }
            );
            // choix du réseau pour la mise à jour automatique
            ((RadioGroup) dialogContentView.findViewById(R.id.networkupdate)).check(
                    prefs.getBoolean("AutoUpdateUseOtherNetwork",false) ?
                            R.id.other_network : R.id.automatic_detection);
            ((RadioGroup) dialogContentView.findViewById(R.id.networkupdate)).setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            SharedPreferences.Editor editeur = prefs.edit();
                            editeur.putBoolean("AutoUpdateUseOtherNetwork",
                                    ((RadioGroup) dialogContentView.findViewById(R.id.networkupdate)).getCheckedRadioButtonId()==R.id.other_network);
                            editeur.apply();    // sauvegarder bien qu'on puisse utiliser commit
                        }
                    }
            );
            // No buttons are added, so the dialog closes by cancellation only, and the changes are
            // already saved.
            builder.create().show();
        }
        // The about dialog is built only from string and drawable resources, plus the document
        // version read from the app context.
        if (item.getItemId() == R.id.menu_apropos) {
            // masquer la barre de recherche éventuellement active
            hideSearchBar();
            // boite de dialogue à propos
            AboutDialog dlg = new AboutDialog(this)
                    .setTitle(getString(R.string.about_title), AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_about))
                    .setApplication(getString(R.string.app_name),AppCompatResources.getDrawable(getApplicationContext(), R.mipmap.ic_launcher))
                    .setVersionText(String.format(getString(R.string.document_version_), AboutDialog.getDocumentVersion(getApplicationContext())))
                    .setNotice(getString(R.string.check_all_scores), AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_update_black_24dp))
                    .setDataDirectory(getString(R.string.data_directory))
                    .setDataLocation(getString(R.string.data_location_1), getString(R.string.data_location_2))
                    .setDataLink(getString(R.string.data_link_1), getString(R.string.data_link_2))
                    .setBasicInfo(getString(R.string.basic_info_1), getString(R.string.basic_info_2))
                    .setAbout(getString(R.string.about_1), getString(R.string.about_2))
                    .setAboutPublisher(getString(R.string.about_publisher_1), getString(R.string.about_publisher_2));
                    dlg.show();
        }
        // Stops any page load before closing, so nothing keeps loading into a finishing activity.
        if (item.getItemId() == R.id.menu_return) {
            webView.stopLoading();
            finish();
        }
        // Returning to the caller goes through the PDF export, which ends with setResult and
        // finish only if the user agrees.
        if (item.getItemId() == R.id.menu_return_to_caller) {  // visible uniquement si lancé pour un Content
            savePdf();
        }
        return super.onOptionsItemSelected(item);
    }

    ////////// fonctions d'affichage du site

    // pont javascript
    public class JsBridge {
        /**
         * Receives the activity from onCreate. The date picker dialog needs this activity context
         * rather than the application context.
         */
        Context context;
        /**
         * Holds a single pending id. A second picker request before a date is chosen overwrites
         * it, so the first request's answer goes to the second id.
         */
        public String dateCallbackId;

        // constructeur
        JsBridge(Context c) {
            this.context = c;
        }

        // mettre à disposition certaines données : 0=nom, 1=prénom, 2=date de naissance
        @JavascriptInterface
        public String getStringData(int what) {
            // Codes 0, 1 and 2 return the last name, first name and birth date. Any other code
            // returns "".
            switch (what) {
                case 0: return lastName;
                case 1: return firstName;
                case 2: return birthDate;
            }
            return "";
        }

        // ouvrir une boite de dialogue des date
        @JavascriptInterface
        public void openDatePickerDialog(String callbackId) {
            dateCallbackId = callbackId;
            // Récupérer la date courante
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date. Month is zero-based, as Calendar uses it.
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            // sélectionner la date, sur le thread de l'interface (la page appelle depuis un autre thread)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialogs must be created on the UI thread, while bridge methods are called on
                    // a WebView background thread.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The date is built as day/month/year with zero padding and a
                                    // four-digit year. The month gets +1 because the picker is
                                    // zero-based, so day 7 with monthOfYear 0 gives "07/01/"
                                    // followed by the year.
                                    selectedDate = String.format("%02d/%02d/%04d", dayOfMonth,monthOfYear+1,year);
                                    // renvoyer la date vers le javascript
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The date goes back by running
                                            // callFromActivity_RetValue in the page, with the
                                            // stored callback id and the formatted date as string
                                            // arguments.
                                            WebView view_ = findViewById(R.id.webview);
                                            view_.loadUrl("javascript:callFromActivity_RetValue(\"" + dateCallbackId +
                                                    "\", \""+ selectedDate + "\")");
                                        }
                                    });
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            });
        }

        // stocker un enregistrement d'historique de visualisation
        @JavascriptInterface
        public void storeHistory(final String localURL, final String myData, final String What, final String resName, final String resValue) {
            String urlData = "file://"+ MainActivity.this.getFilesDir().toString() + "/" + localURL;
            // stocker en tête de la liste l'URL, à condition que l'URL ne soit pas déjà là et que cela soit prévu
            final SharedPreferences sharedPreferences = AppPrefs.getPreferences(getApplicationContext());
            SharedPreferences.Editor sharedPreferencesEditor =sharedPreferences.edit();
            // A new head entry is added when the URL differs from the current head. The same URL
            // is added again only if a file: navigation re-armed recordHistory and a result name
            // is given. Otherwise the head is overwritten in place.
            boolean addItem=(urlData.compareTo(sharedPreferences.getString("HistoryURL0", "")) != 0);
            if (!addItem && recordHistory && (resName!=null)) addItem=true;
            if (addItem) {
                // The count grows by one up to MAX_HISTORY. The loop shifts entries 0..n-2 to
                // 1..n-1, so when the list is full the oldest entry falls off. The reads come from
                // the stored preferences, not from pending edits, so each slot receives its old
                // predecessor. For example, count 2 becomes 3, slot 2 takes old slot 1 and slot 1
                // takes old slot 0.
                int historyMax=sharedPreferences.getInt("HistoryNumber",0);
                historyMax++;
                if (historyMax>Const.MAX_HISTORY) historyMax=Const.MAX_HISTORY;
                for (int i=1; i<historyMax; i++) {
                    sharedPreferencesEditor.putString("HistoryURL"+i,sharedPreferences.getString("HistoryURL"+(i-1),null));
                    sharedPreferencesEditor.putString("HistoryTitle"+i,sharedPreferences.getString("HistoryTitle"+(i-1),null));
                    sharedPreferencesEditor.putString("HistoryIcon"+i,sharedPreferences.getString("HistoryIcon"+(i-1),null));
                    sharedPreferencesEditor.putString("HistoryResName"+i,sharedPreferences.getString("HistoryResName"+(i-1),null));
                    sharedPreferencesEditor.putString("HistoryResValue"+i,sharedPreferences.getString("HistoryResValue"+(i-1),null));
                }
                sharedPreferencesEditor.putInt("HistoryNumber",historyMax);
            }
            // Slot 0 is always rewritten with the newest values, whether or not the list was
            // shifted.
            sharedPreferencesEditor.putString("HistoryURL0", urlData);
            sharedPreferencesEditor.putString("HistoryTitle0", myData);
            sharedPreferencesEditor.putString("HistoryIcon0", What);
            sharedPreferencesEditor.putString("HistoryResName0", resName);
            sharedPreferencesEditor.putString("HistoryResValue0", resValue);
            sharedPreferencesEditor.apply();
            (new BackupManager(getApplicationContext())).dataChanged();
            // Cleared so that repeated calls from the same page refresh the head instead of adding
            // duplicates, until the next file: navigation.
            recordHistory=false;
        }
    }

    // centraliser la mise à jour du site, fichier _update.cvf = numéro de version, nom de l'archive, puis du fichier premier à charger
    void runUpdate(final int execMode) {
        // A one-element array lets the worker set the result message while the variable itself
        // stays final. The same array is also handed to the progress dialog.
        final int[] message = {0};  // et à partir du message, l'afficher dans le post d'après le téléchargement
        final FileDownloader downloader = new FileDownloader();
        // The progress dialog is shown only for a full download, and it is created here on the
        // calling thread before the worker starts.
        if (execMode == Const.EXEC_GET_PAGES)
            downloader.showProgressDialog(this, getString(R.string.download),
                    message, R.string.progress_dialogue);
        // The single-thread executor runs this one task. shutdown() after submission lets the task
        // finish and then ends the thread.
        ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mScheduledExecutorService.execute(new Runnable() {
            public void run() {
                // Check mode: with no network a toast is posted. Otherwise the descriptor is read
                // and its version compared with the stored one. The user is prompted when the
                // server is newer, and only the check time is recorded when it is not.
                if (execMode==Const.EXEC_CHECK_ONLY) {  // en arrière plan
                    if (!downloader.isNetworkAvailable(getApplicationContext()))
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) Toast.makeText(getApplicationContext(), R.string.no_online, Toast.LENGTH_LONG).show();
                            }
                        });
                    else {
                        // lire le fichier sur le net
                        UpdateInfo info = readUpdateInfo(downloader);
                        // A failed read returns silently without recording a check time, so the
                        // next start will check again.
                        if (info == null) return;
                        // lire la version en stockage local
                        final SharedPreferences prefs = AppPrefs.getPreferences(getApplicationContext());
                        long version = prefs.getLong("LastRetrieveNumber", 0);
                        // For example, a stored 41 against a server version of 42 shows the
                        // prompt, while 42 against 42 only records the check time.
                        if (version < info.version) {
                            // avertir
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.clearCache(true);
                                    final AlertDialog.Builder newVersionDialog = new AlertDialog.Builder(MainActivity.this);
                                    newVersionDialog.setCancelable(true);
                                    newVersionDialog.setTitle(R.string.app_name);
                                    newVersionDialog.setMessage(R.string.new_version_);
                                    newVersionDialog.setIcon(R.drawable.ic_new_version);
                                    // Accepting starts a full download run, which records the new
                                    // version when it succeeds.
                                    newVersionDialog.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            runUpdate(Const.EXEC_GET_PAGES);
                                            dialog.dismiss();
                                        }
                                    });
                                    // Stop records the check time, so the prompt is not shown
                                    // again until the data is stale again. No records nothing, so
                                    // the prompt returns on the next start.
                                    newVersionDialog.setNeutralButton(R.string.stop, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // noter la date de vérification sans télécharger
                                            saveUpdateCheck(null);
                                            dialog.dismiss();
                                        }
                                    });
                                    newVersionDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // The dialog is shown only while the activity is not
                                    // finishing, since the result may arrive after the user has
                                    // left.
                                    if (!isFinishing()) {
                                        AlertDialog dialog = newVersionDialog.create();
                                        dialog.show();
                                        // couleurs des boutons
                                        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        //noinspection deprecation
                                        positiveButton.setTextColor(getResources().getColor(R.color.dialog_positive_button));
                                        final Button neutralButton= dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                                        //noinspection deprecation
                                        neutralButton.setTextColor(getResources().getColor(R.color.dialog_neutral_button));
                                    }
                                }
                            });
                        } else {
                            // noter la date de vérification
                            saveUpdateCheck(null);
                        }
                    }
                }
                // Full mode: the descriptor is read, the archive downloaded and unzipped into the
                // files directory, and index.html replaced by the archive's first page. The result
                // is reported by toast and the page reloaded.
                if (execMode==Const.EXEC_GET_PAGES) { // au premier plan, avec boite de progression
                    if (!downloader.isNetworkAvailable(getApplicationContext()))
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                downloader.dismissDialog();
                                Toast.makeText(getApplicationContext(), R.string.no_online, Toast.LENGTH_LONG).show();
                            }
                        });
                    else {
                        // lire le descripteur de mise à jour
                        UpdateInfo info = readUpdateInfo(downloader);
                        // Without a descriptor nothing is downloaded. The dialog is closed and a
                        // failure toast is shown.
                        if (info == null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    downloader.dismissDialog();
                                    Toast.makeText(getApplicationContext(), R.string.failed_download, Toast.LENGTH_LONG).show();
                                }
                            });
                            return; // impossible d'obtenir le fichier cvf
                        }
                        // préparer les paramètres d'appel
                        String zipFileUrl = MirrorUrls.urls[info.mirrorIndex] + info.archiveName;
                        String zipFileToSave = getFilesDir().toString() + "/" + info.archiveName;
                        String targetDir = getFilesDir().toString() + "/";
                        if (!downloader.downloadAndUnzip(zipFileUrl, zipFileToSave, targetDir, true, 0, 97, 98, 100))
                            message[0] = R.string.failed_download;
                        else {
                            // The archive names its own first page. It replaces index.html by
                            // deleting the old file and then renaming. If the rename fails, the
                            // download is reported as failed.
                            String regularIndex = MainActivity.this.getFilesDir().toString() + "/index.html";
                            String remoteIndex = MainActivity.this.getFilesDir().toString() + "/" + info.indexName;
                            File index_html = new File(regularIndex);
                            downloader.deleteFile(index_html);
                            File indexloc_html = new File(remoteIndex);
                            if (!indexloc_html.renameTo(index_html))
                                message[0] = R.string.failed_download;  // page d'accueil absente de l'archive
                            else {
                                // The version is stored only after index.html is in place, so a
                                // partial update is offered again by the next check.
                                saveUpdateCheck(info.version);
                                message[0] = R.string.succeeded_download;
                            }
                        }
                        downloader.dismissDialog();
                        // Back on the main thread, the cache is cleared so that new files are
                        // read. A page with back history is reloaded. From the home page,
                        // index.html is loaded, or the error page if the file is missing.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // forcer une recharge de la page
                                webView.clearCache(true);
                                Toast.makeText(getApplicationContext(), message[0], Toast.LENGTH_LONG).show();
                                if (webView.canGoBack()) webView.reload();      // si c'est l'affichage d'un score, recharger la page
                                else {                                          // si c'est dans la page d'accueil
                                    try {
                                        openFileInput("index.html").close();
                                        String filesPath = getFilesDir().toString();
                                        webView.loadUrl("file://" + filesPath + "/index.html");
                                    } catch (Exception e) {
                                        // si on a supprimé le fichier local ou s'il est absent
                                        webView.clearHistory();
                                        webView.loadDataWithBaseURL(null, getString(R.string.error_html_message), "text/html", "utf-8", null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Without shutdown, the executor's thread would stay alive after the task ended.
        mScheduledExecutorService.shutdown(); // le fil se termine après la tâche
    }

    // évènement pour la barre de la recherche
    @Override
    public void	onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void	beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // afficher la barre de recherche
    public void	showSearchBar() {
        // Repeated calls while the bar is open do nothing.
        if (!searchVisible) {
            searchVisible=true;
            if (null == searchBarStub) searchBarStub = findViewById(R.id.stub_import_searchbar);
            // The search bar takes the toolbar's place. hideSearchBar restores the toolbar
            // according to showActionBar.
            toolbarStub.setVisibility(View.GONE);
            searchBarStub.setVisibility(View.VISIBLE);
            EditText editText = findViewById(R.id.expressionSearched);
            // The keyboard's search key jumps to the next match. Returning false keeps the default
            // handling of the action.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        findNextMatch();
                    }
                    return false;
                }
            });
            // Configured only once, the first time the bar opens: the clear icon, the text watcher
            // and the touch handler stay attached afterwards.
            if (searchField==null) {
                searchField = editText;
                searchField.setCompoundDrawables(null, null, clearIcon, null);
                searchField.addTextChangedListener(this);
                searchField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        // Only finger-up events are tested. A tap to the right of width minus
                        // right padding minus icon size clears the text and the highlights. For
                        // example, width 600, padding 20 and icon 60 clear on x greater than 520.
                        // Returning false lets the field handle the touch normally.
                        if (e.getAction()!=MotionEvent.ACTION_UP) return false;
                        else if (  e.getX()> (                      // appui sur l'icône d'effacement
                                searchField.getWidth()-searchField.getPaddingRight()) - clearIconSize) {
                            searchField.setText("");
                            webView.clearMatches();
                        }
                        return false;
                    }
                });
            }
            // lancer la recherche si le texte y figure déjà
            afterTextChanged(null);
        }
    }

    // évènement lors de la modification du texte de la recherche
    @Override
    public void	afterTextChanged(Editable s) {
        // The text is read from the field rather than from s, which lets showSearchBar call this
        // with null to rerun the search.
        EditText editText = findViewById(R.id.expressionSearched);
        String keyWord = editText.getText().toString();
        // Old highlights are cleared first, so an empty query simply removes them.
        webView.clearMatches();
        if (!keyWord.isEmpty()) {
            webView.findAllAsync(keyWord);
            // mettre en évidence les résultats via la méthode cachée setFindIsUp
            try {
                // The first declared method with this name is called with true to turn on match
                // highlighting, and the loop then stops. Any reflection failure is ignored and the
                // search results remain without it.
                for (Method method : WebView.class.getDeclaredMethods())
                    if (method.getName().equals("setFindIsUp")) {
                        method.setAccessible(true);
                        method.invoke(webView, true);
                        return;
                    }
            } catch (Exception ignored) {}
        }
    }

    // envoyer une touche au clavier, par défaut le point décimal
    public void sendKeyPress() {
        // Trace: counter 0 shows the hint and sets 10. The next ten presses count down to 0, and
        // the eleventh shows the hint again, so the hint appears once every eleven presses.
        if (pressCounter<1) {
            Toast.makeText(getApplicationContext(), R.string.use_short_click, Toast.LENGTH_SHORT).show();
            pressCounter=10;
        } else pressCounter--;
        // Only a key-down event for the period is sent to the page.
        KeyEvent key1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD);
        webView.dispatchKeyEvent(key1);
    }

    // masquer la barre de recherche
    public void hideSearchBar() {
        // A null searchField means the bar was never opened, so there is no keyboard or bar to
        // hide.
        if (searchField != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(),0);
            searchBarStub.setVisibility(View.GONE);
        }
        // Highlights are cleared in every case, since navigation also calls this method.
        webView.clearMatches();
        searchVisible=false;
        toolbarStub.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
    }
    /**
     * true searches forward and false searches backward within the matches from findAllAsync.
     */
    public void findNextMatch() {
        webView.findNext(true);
    }
    public void findPreviousMatch() {
        webView.findNext(false);
    }

    // modification possible du zoom
    public void setBuiltInZoom(boolean v) {
        // Only pinch zoom is switched here. The on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(v);
    }

    // sauver l'état de la webview
    protected void onSaveInstanceState(Bundle outState) {
        // The WebView history and the current page go into the bundle that onCreate restores when
        // it is not null.
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    // revenir à la page précédente, ou quitter depuis la page d'accueil
    public void handleBack() {
        // The search bar is closed first. The activity then finishes when there is no WebView, no
        // back history, no URL, a data: page (the error page) or the home index.html. Any other
        // page goes back one step, for example from _indexalpha.html to the page before it.
        hideSearchBar();
        if (webView==null) finish();
            else if (!webView.canGoBack() ||  webView.getUrl() == null || webView.getUrl().startsWith("data:") ||
                    webView.getUrl().endsWith("index.html"))
                {webView.stopLoading(); finish();}
                else {
            if (firstBackPress) {
                firstBackPress = false;
            }
            // retour à la page précédente
            webView.goBack();
        }
    }
    @Override
    public void onBackPressed() {
        // The same handler serves the dispatcher callback registered on Android 13 and later, so
        // both paths behave alike.
        handleBack(); // aussi à partir d'Android 13 : le manifeste n'active pas OnBackInvokedCallback
      }

    // afficher la page demandée par gestion d'erreur
    public void loadLocalPage(String localPage) {
        // An existing file is loaded from the files directory. A missing file, or any exception,
        // shows the error page with no base URL.
        try {
            String path_to_file = getFilesDir() + "/" + localPage;
            File f = new File(path_to_file);
            if (f.exists() == true)
                webView.loadUrl("file://" + path_to_file);
            else {
                webView.loadDataWithBaseURL(null, getString(R.string.error_html_message), "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            webView.loadDataWithBaseURL(null, getString(R.string.error_html_message), "text/html", "utf-8", null);
        }
    }

    // gestion des changements d'orientation - taille d'écran
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the activity gets this callback instead of being recreated, the page is redrawn for
        // the new size.
        super.onConfigurationChanged(newConfig);
        webView.invalidate();       // redessiner la page
    }

    // ouvrir l'activité des favoris en mode retour ActivityResultLauncher
    public void openFavorites() {
        // The current URL and the full title, including any patient identity in it, let the
        // favorites screen add the page. Its choice returns through favoritesLauncher.
        Intent intent = new Intent(MainActivity.this, FavoritesManager.class);
        // URL en cours
        intent.putExtra("FavoriteURL", webView.getUrl());
        // nom de la page, en totalité comprenant l'éventuel nom du patient
        intent.putExtra("FavoriteTitle", webView.getTitle());
        favoritesLauncher.launch(intent);
    }

    // ouvrir l'activité de l'historique en mode retour ActivityResultLauncher
    public void openHistory() {
        // The history screen reads the entries written by storeHistory and replies through the
        // same launcher with either a page or a result value.
        Intent intent = new Intent(this,HistoryActivity.class);
        favoritesLauncher.launch(intent);
    }

    @Override
    protected void onStart() {
        // Marks the app as in the foreground for the automatic-update component. If the done flag
        // is set, it is cleared and a toast is shown once.
        super.onStart();
        // noter que Medicalcul est lancé, pour le module de mise à jour automatique
        final SharedPreferences prefs = AppPrefs.getPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("AutoUpdateIsMainRunning", true);
        if (prefs.getBoolean("AutoUpdateDone", false)) {
            prefsEditor.putBoolean("AutoUpdateDone", false);
            Toast.makeText(getApplicationContext(), R.string.autoupdate_done, Toast.LENGTH_SHORT).show();
        }
        prefsEditor.apply();
    }

    @Override
    protected void onStop() {
        // Clears the foreground mark set in onStart.
        super.onStop();
        // noter que Medicalcul n'est plus lancé
        SharedPreferences prefs = AppPrefs.getPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("AutoUpdateIsMainRunning", false);
        prefsEditor.apply();
    }
}
