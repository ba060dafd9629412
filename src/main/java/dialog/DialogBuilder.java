/*
 * Collects dialog settings in a shared AlertParams and turns them into a dialog. The constructor
 * prepares the params with a themed context, and callers then fill in the params. create copies
 * the title, message, edit field, buttons and cancelability onto a new dialog's controller,
 * reading the params as they stand at that moment.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import ui.alert.AlertController;
import ui.alert.AlertDialogDelegate;
import ui.alert.AlertParams;

public final class DialogBuilder {
    public final AlertParams params;

    public DialogBuilder(Context context) {
        // The wrapper carries the caller's current theme, so the dialog's views resolve their
        // attributes against it.
        this.params = new AlertParams(new ContextThemeWrapper(context, context.getTheme()));
    }

    public final AlertDialogDelegate create() {
        AlertParams params = this.params;
        AlertDialogDelegate dialog = new AlertDialogDelegate(params.context);
        AlertController alert = dialog.alert;
        alert.title = params.title;
        alert.message = params.message;
        alert.editText = params.editText;
        alert.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        // The negative button has no listener of its own: every button click dismisses the dialog.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, null);
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
