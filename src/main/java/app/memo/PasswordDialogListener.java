/*
 * Handles the OK button of the first export-password dialog, in one of two modes. Mode 0 checks
 * the typed password against the one saved in MemoPrefs and exports the memos on a match. Any
 * other mode starts setting a new password: it requires at least six characters, then opens a
 * confirmation dialog driven by ConfirmPasswordListener. A too-short entry shows the first dialog
 * again.
 */
package app.memo;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.example.memoapp.MainActivity;

import dialog.DialogBuilder;
import ui.alert.AlertParams;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final EditText passwordInput;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                String password = this.passwordInput.getText().toString().trim();
                MainActivity activity = this.activity;
                boolean matches = false;
                // An empty entry is rejected before the comparison. This means the "" default
                // returned when no password is stored can never match.
                if (!password.isEmpty()) {
                    if (activity.getSharedPreferences("MemoPrefs", 0).getString("lock_password", "").equals(password)) {
                        matches = true;
                    }
                }
                if (matches) {
                    activity.exportMemos();
                    return;
                } else {
                    Toast.makeText(activity, "密码错误，导出失败", 0).show();
                    return;
                }
            default:
                String newPassword = this.passwordInput.getText().toString().trim();
                MainActivity activity2 = this.activity;
                if (!newPassword.isEmpty() && newPassword.length() >= 6) {
                    EditText editText = new EditText(activity2);
                    editText.setHint("请再次输入密码");
                    // 18 combines InputType.TYPE_CLASS_NUMBER (2) and
                    // TYPE_NUMBER_VARIATION_PASSWORD (16), so the confirmation field accepts
                    // masked digits.
                    editText.setInputType(18);
                    editText.setMaxLines(1);
                    DialogBuilder dialogBuilder = new DialogBuilder(activity2);
                    AlertParams alertParams = dialogBuilder.params;
                    alertParams.title = "确认密码";
                    alertParams.editText = editText;

                    // The first entry is handed to the confirmation listener, which compares it
                    // with the second entry when "确认" is pressed.
                    ConfirmPasswordListener listener = new ConfirmPasswordListener(activity2, editText, newPassword);
                    alertParams.positiveButtonText = "确认";
                    alertParams.positiveButtonListener = listener;
                    alertParams.negativeButtonText = "取消";
                    // The dialog cannot be cancelled, so it closes only through one of its two
                    // buttons. The negative button has no listener and only closes the dialog.
                    alertParams.cancelable = false;
                    dialogBuilder.create().show();
                    return;
                }
                Toast.makeText(activity2, "密码不能为空且长度≥6位", 0).show();
                activity2.showFirstExportPasswordDialog();
                return;
        }
    }

    public PasswordDialogListener(MainActivity activity, EditText passwordInput, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.passwordInput = passwordInput;
    }
}
