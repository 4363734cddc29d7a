/*
 * Collects texts and icons for an about dialog, then draws them all at once in show(). Each setter
 * only stores its values and returns the same instance, so calls can be chained, and nothing
 * appears on screen until show() runs. show() stacks one TextView per non-null value in a fixed
 * order inside a scrolling, padded vertical layout, and puts that layout in an AlertDialog with an
 * OK button. Each label/text pair becomes a bold label line followed by a plain line.
 * getDocumentVersion is separate from the dialog: it reads the stored data version from the app
 * preferences.
 */
package about;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import settings.AppPrefs;

/**
 * The about dialog of the main screen: application, data version, notice and the texts given.
 */
public class AboutDialog {
    private final Context context;
    private String title, application, versionText, notice, dataDirectory;
    private Drawable titleIcon, applicationIcon, noticeIcon;
    /**
     * Each array is {label, text}. It stays null until its setter runs, and show() skips a null
     * pair completely.
     */
    private String[] dataLocation, dataLink, basicInfo, about, aboutPublisher;

    public AboutDialog(Context context) {
        this.context = context;
    }

    // version des données, celle du dernier téléchargement
    public static long getDocumentVersion(Context context) {
        // Returns 0 when no download has stored LastRetrieveNumber yet.
        return AppPrefs.getPreferences(context).getLong("LastRetrieveNumber", 0);
    }

    /**
     * The title and its icon go to the dialog's own title bar, not to the scrolling body.
     */
    public AboutDialog setTitle(String title, Drawable icon) {
        this.title = title;
        this.titleIcon = icon;
        return this;
    }

    public AboutDialog setApplication(String name, Drawable icon) {
        this.application = name;
        this.applicationIcon = icon;
        return this;
    }

    public AboutDialog setVersionText(String text) {
        this.versionText = text;
        return this;
    }

    public AboutDialog setNotice(String text, Drawable icon) {
        this.notice = text;
        this.noticeIcon = icon;
        return this;
    }

    public AboutDialog setDataDirectory(String text) {
        this.dataDirectory = text;
        return this;
    }

    /**
     * show() turns this pair into two lines: the label in bold, then the text in plain type.
     */
    public AboutDialog setDataLocation(String label, String text) {
        this.dataLocation = new String[]{label, text};
        return this;
    }

    public AboutDialog setDataLink(String label, String link) {
        this.dataLink = new String[]{label, link};
        return this;
    }

    public AboutDialog setBasicInfo(String label, String text) {
        this.basicInfo = new String[]{label, text};
        return this;
    }

    public AboutDialog setAbout(String label, String text) {
        this.about = new String[]{label, text};
        return this;
    }

    public AboutDialog setAboutPublisher(String label, String text) {
        this.aboutPublisher = new String[]{label, text};
        return this;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on every side. addLine halves
        // the left padding for the icon gap, which is 16 px in that case.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addLine(layout, application, applicationIcon, true);
        addLine(layout, versionText, null, false);
        addLine(layout, notice, noticeIcon, false);
        addLine(layout, dataDirectory, null, false);
        // Sets the order in which the pairs appear. A set pair whose label or text is null still
        // loses that single line, because addLine skips null text.
        for (String[] pair : new String[][]{dataLocation, dataLink, basicInfo, about, aboutPublisher}) {
            if (pair == null) continue;
            addLine(layout, pair[0], null, true);
            addLine(layout, pair[1], null, false);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        // The OK button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(titleIcon)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void addLine(LinearLayout layout, String text, Drawable icon, boolean bold) {
        // Null text adds no view, so a part that was never set leaves no blank line. An empty
        // string still adds an empty line.
        if (text == null) return;
        TextView view = new TextView(context);
        view.setText(text);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        if (icon != null) {
            // setCompoundDrawables draws a drawable only if its bounds are already set, so the
            // icon's intrinsic size is applied first.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            view.setCompoundDrawables(icon, null, null, null);
            view.setCompoundDrawablePadding(layout.getPaddingLeft() / 2);
        }
        // Turns web addresses inside the text into links.
        Linkify.addLinks(view, Linkify.WEB_URLS);
        layout.addView(view);
    }
}
