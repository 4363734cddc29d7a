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

import androidx.core.graphics.b_2;
import androidx.core.view.q0_2;
import androidx.core.view.q1_2;

import e2.p_2;
import e2.q_2;
import e2.s_2;

public class MSSAboutBox extends androidx.appcompat.app.c_2 {

    public void onClickPolicy(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(s_2.B)));
        startActivity(intent);
    }

    public void onClickTechSupport(View v) {
        // Builds a mailto URI from the string resource so the user's mail app opens addressed to
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(s_2.A)));
        startActivity(intent);
    }

    public void onClickWebSite(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(s_2.E)));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(q_2.g);

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars.
        q0_2.r0(findViewById(p_2.w), (v, insets) -> {
            b_2 bars = insets.f(q1_2.m_2.d());
            v.setPadding(bars.a, bars.b, bars.c, bars.d);
            return insets;
        });

        // extract version info
        PackageInfo packageInfo;
        String appVersionName;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            // If the package lookup fails, setup stops here: the version text, extra texts, title
            // and long-click listener are all skipped.
            return;
        }
        // app version
        TextView tvAppVersion_t = (TextView) findViewById(p_2.M);
        tvAppVersion_t.setText(appVersionName);

        // extra texts, shown only when the string is defined
        if (!getString(s_2.D).isEmpty()) {
            TextView tvFreeOffer_t = (TextView) findViewById(p_2.L);
            tvFreeOffer_t.setText(s_2.C);
            TextView tvFreeOffer = (TextView) findViewById(p_2.K);
            tvFreeOffer.setText(s_2.D);
        }

        setTitle(s_2.y);

        // long click: show the source store
        View txtViewTitle = findViewById(p_2.J);
        txtViewTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PackageManager packageManager = getPackageManager();
                // Stays "Error" if the lookup throws; a null installer name (for example a
                // sideloaded install) shows as "null" between the dashes.
                String source = "Error";
                try {
                    // getInstallerPackageName is deprecated from API 30, so the newer
                    // InstallSourceInfo call is used there and the old one only below it.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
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
                // Returning true consumes the long click, so no normal click follows it.
                return true;
            }
        });

    }

}
