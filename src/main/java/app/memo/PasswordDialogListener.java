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
    public final void onClick(DialogInterface di, int i) {
        switch (this.mode) {
            case 0:
                String string = this.passwordInput.getText().toString().trim();
                MainActivity activity = this.activity;
                boolean z = false;
                if (!string.isEmpty()) {
                    if (activity.getSharedPreferences("MemoPrefs", 0).getString("lock_password", "").equals(string)) {
                        z = true;
                    }
                }
                if (z) {
                    activity.exportMemos();
                    return;
                } else {
                    Toast.makeText(activity, "密码错误，导出失败", 0).show();
                    return;
                }
            default:
                String string2 = this.passwordInput.getText().toString().trim();
                MainActivity activity2 = this.activity;
                if (!string2.isEmpty() && string2.length() >= 6) {
                    EditText editText = new EditText(activity2);
                    editText.setHint("请再次输入密码");
                    editText.setInputType(18);
                    editText.setMaxLines(1);
                    DialogBuilder dialogBuilder = new DialogBuilder(activity2);
                    AlertParams b2 = dialogBuilder.params;
                    b2.title = "确认密码";
                    b2.editText = editText;

                    ConfirmPasswordListener b3 = new ConfirmPasswordListener(activity2, editText, string2);
                    b2.positiveButtonText = "确认";
                    b2.positiveButtonListener = b3;
                    b2.negativeButtonText = "取消";
                    b2.cancelable = false;
                    dialogBuilder.create().show();
                    return;
                }
                Toast.makeText(activity2, "密码不能为空且长度≥6位", 0).show();
                activity2.showFirstExportPasswordDialog();
                return;
        }
    }

    public PasswordDialogListener(MainActivity activity, EditText editText, int i) {
        this.mode = i;
        this.activity = activity;
        this.passwordInput = editText;
    }
}
