/*
 * Tests the password-protected export of all memos to the clipboard and the dialog's list-item
 * clicks. The helpers find the latest dialog shown, fill its edit field and press a button. They
 * then idle the main looper so that the queued button messages, dismissal included, run before the
 * test goes on.
 */
package com.example.memoapp;

import static com.example.memoapp.MainActivityTest.add;
import static com.example.memoapp.MainActivityTest.click;
import static com.example.memoapp.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.DialogBuilder;
import ui.alert.AlertDialogDelegate;
import ui.alert.AlertItemClickListener;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    static AlertDialogDelegate dialog() {
        return (AlertDialogDelegate) ShadowDialog.getLatestDialog();
    }

    static String title() {
        // Reads the title the controller put into the dialog's alert_title view.
        return ((TextView) dialog().findViewById(R.id.alert_title)).getText().toString();
    }

    static void answer(String password, int buttonId) {
        AlertDialogDelegate dialog = dialog();
        assertTrue(dialog.isShowing());
        dialog.alert.editText.setText(password);
        dialog.findViewById(buttonId).performClick();
        // Button actions and dismissal are posted to the main looper, so the looper must be idled
        // before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    static String clipboard(MainActivity activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Returns null while nothing has been copied, which the failure cases check.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void firstExportSetsAndConfirmsAPassword() {
        MainActivity activity = start();
        // After the first memo is added, the latest dialog is the first-export password setup;
        // cancelling it leaves is_password_set false.
        add(activity, "一");
        assertEquals("首次导出设置密码", title());
        answer("", R.id.alert_negative);
        assertFalse(activity.getSharedPreferences("MemoPrefs", 0).getBoolean("is_password_set", false));
        // The second memo holds a comma and a newline, which the export keeps verbatim.
        add(activity, "二,\n三");

        click(activity, R.id.btn_export);
        // Five characters are rejected with the minimum-length toast, and the setup dialog shows
        // again.
        answer("12345", R.id.alert_positive);
        assertEquals("密码不能为空且长度≥6位", ShadowToast.getTextOfLatestToast());
        answer("123456", R.id.alert_positive);
        assertEquals("确认密码", title());
        // A confirmation that differs shows the mismatch toast, copies nothing and restarts at the
        // setup step.
        answer("654321", R.id.alert_positive);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(clipboard(activity));
        assertEquals("首次导出设置密码", title());
        answer("123456", R.id.alert_positive);
        answer("123456", R.id.alert_positive);

        assertEquals("所有备忘录已导出到剪贴板！", ShadowToast.getTextOfLatestToast());
        String exported = clipboard(activity);
        // Memos are exported newest first under a header with the total count, so ID 2 comes first
        // with its stored content, prefix included.
        assertTrue(exported, exported.startsWith("=== 随手写导出内容 ===\n总条数：2\n\n【第1条】\nID：2\n"));
        // An empty location is written as unknown.
        assertTrue(exported, exported.contains("\n位置：未知\n内容：二,\n三\n\n【第2条】\nID：1\n"));
        assertTrue(exported, exported.endsWith("\n内容：一\n\n"));
    }

    @Test
    public void laterExportChecksThePassword() {
        MainActivity activity = start();
        // The saved preferences skip the setup step and lead straight to the verification dialog.
        activity.getSharedPreferences("MemoPrefs", 0).edit().putBoolean("is_password_set", true).putString("lock_password", "246810").apply();
        click(activity, R.id.btn_export);
        assertEquals("导出验证", title());
        answer("246810", R.id.alert_positive);
        // The right password with no memos gives the nothing-to-export toast.
        assertEquals("暂无备忘录数据可导出", ShadowToast.getTextOfLatestToast());

        add(activity, "memo");
        click(activity, R.id.btn_export);
        // A wrong password copies nothing.
        answer("111111", R.id.alert_positive);
        assertEquals("密码错误，导出失败", ShadowToast.getTextOfLatestToast());
        assertNull(clipboard(activity));
        click(activity, R.id.btn_export);
        answer("246810", R.id.alert_positive);
        assertTrue(clipboard(activity).contains("内容：memo"));
    }

    @Test
    public void listItemClickReachesTheListenerAndDismissesUnlessKeptOpen() {
        MainActivity activity = start();
        for (boolean keepOpen : new boolean[] {false, true}) {
            DialogBuilder builder = new DialogBuilder(activity);
            Object[] clicked = new Object[2];
            // The listener records the dialog and the index it is called with.
            builder.params.itemClickListener = (dialog, which) -> {
                clicked[0] = dialog;
                clicked[1] = which;
            };
            builder.params.keepOpenOnItemClick = keepOpen;
            AlertDialogDelegate dialog = builder.create();
            dialog.show();
            // The item listener is called directly with position 2, and no looper idle follows, so
            // any dismissal must happen within the call.
            new AlertItemClickListener(builder.params, dialog.alert).onItemClick(null, null, 2, 2L);
            assertSame(dialog, clicked[0]);
            assertEquals(2, clicked[1]);
            // The dialog stays open only when keepOpenOnItemClick is set.
            assertEquals(keepOpen, dialog.isShowing());
        }
    }
}
