/*
 * Routes a click on a dialog list item to the item listener in AlertParams. The listener gets the
 * dialog and the clicked position. Unless the params ask to keep the dialog open, the dialog is
 * then dismissed.
 */
package ui.alert;

import android.view.View;
import android.widget.AdapterView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final AlertController alert;

    public AlertItemClickListener(AlertParams alertParams, AlertController alertController) {
        this.params = alertParams;
        this.alert = alertController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AlertParams alertParams = this.params;
        // itemClickListener must be set whenever this listener is attached, or the click throws
        // NullPointerException.
        alertParams.itemClickListener.onClick(this.alert.dialog, position);
        // The listener runs before the dismiss, so it still sees an open dialog.
        if (alertParams.keepOpenOnItemClick) {
            return;
        }
        this.alert.dialog.dismiss();
    }
}
