/*
 * Robolectric tests of the memo screen: adding, querying, selecting, updating, deleting and
 * clearing memos, the permission request, opening the site and keeping a draft. The helpers start
 * a fully set-up activity, click views by id and read the list rows and the input text. Memos
 * added in one started activity appear in the next one started within the same test.
 */
package com.example.memoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import util.MemoUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start() {
        // setup takes the activity through create, start and resume, so its views and list are
        // ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void add(MainActivity activity, String text) {
        activity.contentInput.setText(text);
        // Adding means setting the input text and then clicking the add button, as a user does.
        click(activity, R.id.btn_add);
    }

    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.memoList.getCount(); i++) {
            // Rows are the adapter items' toString text.
            rows.add(activity.memoList.getItemAtPosition(i).toString());
        }
        return rows;
    }

    static String input(MainActivity activity) {
        return activity.contentInput.getText().toString();
    }

    @Test
    public void startListsMemosNewestFirstAndAsksForPermissionsOnce() {
        MainActivity first = start();
        add(first, "first");
        add(first, "second");
        // A second activity reads the memos stored by the first.
        MainActivity activity = start();
        List<String> rows = rows(activity);
        assertEquals(2, rows.size());
        // Rows are newest first: the ID and the time in brackets, then lines for an unknown
        // location and the content.
        assertTrue(rows.get(0), rows.get(0).startsWith("ID:2 [") && rows.get(0).endsWith("]\n位置:未知\n内容:second"));
        assertTrue(rows.get(1).endsWith("内容:first"));
        assertEquals(activity.getString(R.string.text001), activity.statusText.getText().toString());
        // With nothing selected, update and delete start disabled.
        assertFalse(activity.btnUpdate.isEnabled());
        assertFalse(activity.btnDeleteLocal.isEnabled());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for four permissions under request code 100.
        assertEquals(100, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        // 0 grants and -1 denies, so two denials give the partial-permissions toast.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {0, -1, -1, 0});
        assertEquals("部分权限未授予，功能可能受限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addStoresThePrefixedTextAndRejectsEmptyInput() {
        MainActivity activity = start();
        add(activity, "  买牛奶 ");
        // Input is trimmed before it is stored and cleared after a successful add.
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertEquals("", input(activity));
        assertEquals(1, activity.memoList.getCount());
        Cursor cursor = activity.database.getReadableDatabase().rawQuery("SELECT content, create_time, location, md5 FROM memo", null);
        assertTrue(cursor.moveToFirst());
        // Content is stored with the fullwidth-colon prefix, which ItemClickListener strips when
        // loading a memo.
        assertEquals("内容：买牛奶", cursor.getString(0));
        assertTrue(cursor.getString(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // No location is available under the test, so an empty string is stored.
        assertEquals("", cursor.getString(2));
        // The digest covers the stored text with its prefix.
        assertEquals(MemoUtils.md5("内容：买牛奶"), cursor.getString(3));
        cursor.close();

        // Whitespace-only input is rejected and nothing is added.
        add(activity, "   ");
        assertEquals("请输入备忘录内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.memoList.getCount());
    }

    @Test
    public void querySelectsTheNewestMatch() {
        MainActivity activity = start();
        add(activity, "apple pie");
        add(activity, "banana");
        // The three memos get IDs 1, 2 and 3 in that order.
        add(activity, "apple juice");

        activity.contentInput.setText("apple");
        click(activity, R.id.btn_query);
        assertEquals(2, activity.memoList.getCount());
        // Of the two matches, the newest (ID 3) is selected and loaded, and because the list is
        // newest first it is checked at position 0.
        assertEquals("apple juice", input(activity));
        assertEquals(3, activity.selectedId);
        assertEquals(0, activity.memoList.getCheckedItemPosition());
        assertTrue(activity.btnUpdate.isEnabled() && activity.btnDeleteLocal.isEnabled());

        activity.contentInput.setText("cherry");
        click(activity, R.id.btn_query);
        // With no match, the selection is cleared and the list is left empty.
        assertEquals("未找到包含「cherry」的备忘录", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, activity.selectedId);
        assertEquals(0, activity.memoList.getCount());

        activity.contentInput.setText("");
        // An empty query lists all memos again.
        click(activity, R.id.btn_query);
        assertEquals("刷新全部备忘录", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.memoList.getCount());
    }

    @Test
    public void tappingARowSelectsIt() {
        MainActivity activity = start();
        add(activity, "one");
        add(activity, "two");
        // Newest first, position 1 is "one", with ID 1.
        shadowOf(activity.memoList).performItemClick(1);
        assertEquals(1, activity.selectedId);
        assertEquals("one", input(activity));
        // The status line reports the selected ID.
        assertTrue(activity.statusText.getText().toString().startsWith("已选中ID：1"));
        assertTrue(activity.btnUpdate.isEnabled() && activity.btnDeleteLocal.isEnabled());
        assertEquals(1, activity.memoList.getCheckedItemPosition());
    }

    @Test
    public void updateReplacesTheSelectedMemo() {
        MainActivity activity = start();
        // Updating without a selection only shows a toast.
        click(activity, R.id.btn_update);
        assertEquals("请先选中要修改的记录", ShadowToast.getTextOfLatestToast());

        add(activity, "old");
        shadowOf(activity.memoList).performItemClick(0);
        // A blank replacement is rejected.
        activity.contentInput.setText(" ");
        click(activity, R.id.btn_update);
        assertEquals("请输入修改后的内容", ShadowToast.getTextOfLatestToast());

        activity.contentInput.setText("new");
        click(activity, R.id.btn_update);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // A successful update clears the selection and replaces the row instead of adding one.
        assertEquals(-1, activity.selectedId);
        assertTrue(rows(activity).get(0).endsWith("内容:new"));
        assertEquals(1, activity.memoList.getCount());
    }

    @Test
    public void deleteRemovesTheSelectedMemo() {
        MainActivity activity = start();
        click(activity, R.id.btn_delete_local);
        assertEquals("请先选中要删除的记录", ShadowToast.getTextOfLatestToast());

        add(activity, "keep");
        add(activity, "drop");
        // Position 0 holds the newest memo, "drop".
        shadowOf(activity.memoList).performItemClick(0);
        click(activity, R.id.btn_delete_local);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(1, activity.memoList.getCount());
        assertTrue(rows(activity).get(0).endsWith("内容:keep"));
    }

    @Test
    public void clearEmptiesTheInputAndTheSelection() {
        MainActivity activity = start();
        add(activity, "memo");
        shadowOf(activity.memoList).performItemClick(0);
        // Clearing resets the input, the selection and the update button.
        click(activity, R.id.btn_clear_select);
        assertEquals("", input(activity));
        assertEquals(-1, activity.selectedId);
        assertFalse(activity.btnUpdate.isEnabled());
        assertEquals("输入框已清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openSiteViewsTheAddressOrSaysItCannot() {
        MainActivity activity = start();
        click(activity, R.id.btn_open_url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The button starts an ACTION_VIEW intent for the site's address.
        assertEquals(Uri.parse("http://www.vendor.example"), intent.getData());

        // With activity checking on, starting an intent that no activity matches throws, so the
        // second click shows the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.btn_open_url);
        assertEquals("无法打开浏览器，请检查是否安装浏览器应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedTextIsKeptAsADraftAcrossARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Text typed with nothing selected is flagged as a draft by InputWatcher.
        controller.get().contentInput.setText("半句话");
        // Taking the activity down shows the draft-saved toast.
        controller.pause().stop().destroy();
        assertEquals("输入内容已自动保存", ShadowToast.getTextOfLatestToast());
        MainActivity activity = start();
        // A fresh start restores the draft into the input.
        assertEquals("半句话", input(activity));

        // The back button finishes the activity.
        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
