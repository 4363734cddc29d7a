package settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import mss.micromega.pmignard.medicalcul.HttpManager;

/**
 * The app's settings file and its rotation lock.
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    // fichier de préférences par défaut du paquet, celui que lit aussi UpdateChecker
    public static SharedPreferences getPreferences(Context context) {
        // Same name and mode as the default preferences file, so both read the same settings.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * unlockRotation undoes this; both delegate to HttpManager.
     */
    public static void lockRotation(Activity activity) {
        HttpManager.LockScreen(activity);
    }

    public static void unlockRotation(Activity activity) {
        HttpManager.UnlockScreen(activity);
    }
}
