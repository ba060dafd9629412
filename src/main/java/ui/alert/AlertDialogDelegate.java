/*
 * A Dialog that owns an AlertController built from its own context and window. The controller
 * installs its content only when the dialog is created on first show, so fields set on it
 * beforehand are in place by then.
 */
package ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class AlertDialogDelegate extends Dialog {
    public final AlertController alert;

    public AlertDialogDelegate(Context context) {
        super(context);
        this.alert = new AlertController(getContext(), this, getWindow());
    }

    public final Dialog getDelegate() {
        return this;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.alert.installContent();
    }
}
