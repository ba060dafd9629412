/*
 * Stand-in for the outside click listener that AlertController makes for its buttons: a click
 * sends the clicked button's message, when it has one, and then dismisses the dialog.
 */
package com.google.android.material.datepicker;

import android.os.Message;
import android.view.View;

import ui.alert.AlertController;
import ui.alert.ButtonHandler;

public final class l_2 implements View.OnClickListener {
    public final Object target;

    public l_2(int mode, Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        AlertController alert = (AlertController) this.target;
        Message message = null;
        if (view == alert.positiveButton && alert.positiveMessage != null) {
            message = Message.obtain(alert.positiveMessage);
        } else if (view == alert.negativeButton && alert.negativeMessage != null) {
            message = Message.obtain(alert.negativeMessage);
        } else if (view == alert.neutralButton && alert.neutralMessage != null) {
            message = Message.obtain(alert.neutralMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        alert.buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, alert.dialog).sendToTarget();
    }
}
