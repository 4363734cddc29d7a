/*
 * Shows an about screen: it loads the layout, pads the root view by the system bar insets, writes
 * the app's version name, optionally fills an offer section and sets the title. The three public
 * View handlers each launch an ACTION_VIEW intent for the policy page, a support email or the
 * website. A long press on the title shows the installer package name in a dialog.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class MSSAboutBox extends androidx.appcompat.app.AppCompatActivity {

    public void onClickPolicy(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url)));
        startActivity(intent);
    }

    public void onClickTechSupport(View v) {
        // Prefixing "mailto:" makes the support address an email URI, so the intent targets a mail
        // composer rather than a web page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.support_email)));
        startActivity(intent);
    }

    public void onClickWebSite(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_url)));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_box);

        // Padding the root by the system bar insets keeps content out from under the status and
        // navigation bars; returning the insets unchanged leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // extract version info
        PackageInfo packageInfo;
        String appVersionName;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            // On lookup failure onCreate returns here, so the version text, offer section, title
            // and long-click listener are all left unset.
            return;
        }
        // app version
        TextView tvAppVersion_t = findViewById(R.id.about_version);
        tvAppVersion_t.setText(appVersionName);

        // extra texts, shown only when the string is defined
        if (!getString(R.string.offer_text).isEmpty()) {
            TextView tvFreeOffer_t = findViewById(R.id.about_offer_title);
            tvFreeOffer_t.setText(R.string.offer_title);
            TextView tvFreeOffer = findViewById(R.id.about_offer);
            tvFreeOffer.setText(R.string.offer_text);
        }

        setTitle(R.string.about_box_title);

        // long click: show the source store
        View txtViewTitle = findViewById(R.id.about_title);
        txtViewTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PackageManager packageManager = getPackageManager();
                // "Error" is shown if the lookup throws; if it returns null, the message shows
                // "null".
                String source = "Error";
                try {
                    // API 30 and later use InstallSourceInfo, and older versions fall back to the
                    // deprecated getInstallerPackageName.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        InstallSourceInfo info = packageManager.getInstallSourceInfo(getPackageName());
                        source = info.getInstallingPackageName();
                    } else {
                        source = packageManager.getInstallerPackageName(getPackageName());
                    }
                } catch (Exception e) {
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MSSAboutBox.this);
                builder.setCancelable(true);
                builder.setMessage("Store fournisseur -" + source + "-");
                builder.show();
                // Returning true consumes the long press.
                return true;
            }
        });

    }

}
