/*
 * Runs the alert dialog's queued button work on the main thread: a click message calls the
 * listener carried in obj, and the dismiss message closes the dialog carried in obj.
 */
package ui.alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ButtonHandler extends Handler {
    /**
     * what of the message that dismisses the dialog in its obj.
     */
    public static final int MSG_DISMISS_DIALOG = 1;

    public WeakReference<DialogInterface> dialog;

    public ButtonHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // The listener gets whatever dialog the weak reference still holds, with the button
        // constant passed as which.
        if (what == DialogInterface.BUTTON_NEUTRAL || what == DialogInterface.BUTTON_NEGATIVE
                || what == DialogInterface.BUTTON_POSITIVE) {
            ((DialogInterface.OnClickListener) message.obj).onClick(this.dialog.get(), what);
        } else if (what == MSG_DISMISS_DIALOG) {
            ((DialogInterface) message.obj).dismiss();
        }
    }
}
