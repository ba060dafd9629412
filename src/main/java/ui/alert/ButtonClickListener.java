/*
 * Turns clicks on the alert dialog's positive, negative and neutral buttons into main-looper
 * messages, so both the button's action and the dismissal run on a later turn of the looper.
 */
package ui.alert;

import android.os.Message;
import android.view.View;

/**
 * A click on one of the dialog's buttons sends that button's message, when it has one, and then
 * dismisses the dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final AlertController alert;

    public ButtonClickListener(AlertController alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        AlertController alert = this.alert;
        Message message = null;
        // Buttons are matched by identity; a button with no stored message sends nothing here, but
        // the dialog is still dismissed below.
        if (view == alert.positiveButton && alert.positiveMessage != null) {
            // Message.obtain copies the stored message, so the template stays reusable for later
            // clicks.
            message = Message.obtain(alert.positiveMessage);
        } else if (view == alert.negativeButton && alert.negativeMessage != null) {
            message = Message.obtain(alert.negativeMessage);
        } else if (view == alert.neutralButton && alert.neutralMessage != null) {
            message = Message.obtain(alert.neutralMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // Dismissal is queued rather than done at once, which is why the tests idle the main
        // looper before checking that the dialog closed.
        alert.buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, alert.dialog).sendToTarget();
    }
}
