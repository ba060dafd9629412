/*
 * Saves a new export password once the user has typed it a second time to confirm it. The listener
 * compares the trimmed second entry with the password captured from the first dialog. When they
 * match, it writes the password and an is-set flag to the MemoPrefs preferences and then starts
 * the export. When they differ, it shows the first password dialog again so the user can start
 * over.
 */
package app.memo;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.example.memoapp.MainActivity;

public final class ConfirmPasswordListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String expectedPassword;
    public final EditText passwordInput;

    public ConfirmPasswordListener(MainActivity activity, EditText passwordInput, String expectedPassword) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.expectedPassword = expectedPassword;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trimming makes leading or trailing spaces in the confirmation irrelevant, which mirrors
        // the trimming done when the first entry was captured.
        String confirmation = this.passwordInput.getText().toString().trim();
        String password = this.expectedPassword;
        MainActivity activity = this.activity;
        // Because the stored value is compared against the user's text, both the stored value and
        // the confirmation are already trimmed and at least six characters long by the time they
        // match.
        if (password.equals(confirmation)) {
            SharedPreferences.Editor editorEdit = activity.getSharedPreferences("MemoPrefs", 0).edit();
            editorEdit.putString("lock_password", password);
            editorEdit.putBoolean("is_password_set", true);
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the new values, so the export that follows sees the password as set.
            editorEdit.apply();
            Toast.makeText(activity, "密码设置成功！", 0).show();
            activity.exportMemos();
            return;
        }
        Toast.makeText(activity, "两次输入的密码不一致", 0).show();
        // A mismatch discards the first entry, and the flow restarts from the first dialog.
        activity.showFirstExportPasswordDialog();
    }
}
