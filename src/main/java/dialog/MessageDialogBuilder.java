package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the app's message dialogs.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {
    /**
     * Behaves exactly as AlertDialog.Builder for the given context.
     */
    public MessageDialogBuilder(Context context) {
        super(context);
    }
}
