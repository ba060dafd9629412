/*
 * Runs a memo screen where one input box is used to add, search and edit memos kept in the SQLite
 * table memo through MemoDbHelper. selectedMemo and selectedId hold the current selection;
 * clearSelection resets them and disables update and delete, while a search hit enables them. Text
 * not yet added is kept in MemoPrefs under input_content and restored in onCreate. Export copies
 * every memo to the clipboard behind a password dialog, and three server buttons start
 * ServerSyncTask. onCreate must run first, since the other methods use the views and database it
 * sets up.
 */
package com.example.memoapp;

import util.MemoUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import listener.InputWatcher;
import listener.ItemClickListener;

import dialog.DialogBuilder;

import app.memo.PasswordDialogListener;
import app.memo.ServerSyncTask;
import app.memo.MemoListAdapter;
import app.memo.Memo;
import app.memo.MemoDbHelper;

import permission.PermissionHelper;

import support.ContextHelper;

import ui.alert.AlertParams;
import ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Changed only together with selectedId; null means nothing is selected.
     */
    public Memo selectedMemo;
    public TextView statusText;
    public Button btnBack, btnOpenUrl, btnUpdate, btnDeleteLocal, btnClearSelect, btnExport;
    public EditText contentInput;
    public ListView memoList;
    public MemoDbHelper database;
    /**
     * -1 means no selection; saveInputState stores a draft only while it is -1.
     */
    public long selectedId = -1;
    /**
     * Set when a draft is restored in onCreate, and cleared after each add, update, delete, clear
     * or search hit. saveInputState needs it to be true before it stores a draft.
     */
    public boolean hasUnsavedInput = false;
    /**
     * Appended on its own line after the current location when a memo is updated; it stays empty
     * unless set elsewhere.
     */
    public String note = "";

    public final void updateStatus() {
        if (this.selectedMemo != null) {
            this.statusText.setText("已选中ID：" + this.selectedId + "（滑动列表可切换选中项）");
        } else {
            this.statusText.setText(getString(R.string.text001));
        }
    }

    /**
     * Builds one numbered block per memo and puts the whole text on the clipboard; with no memos
     * it only shows a toast.
     */
    public final void exportMemos() {
        ArrayList memos = this.database.loadMemos();
        if (memos.isEmpty()) {
            Toast.makeText(this, "暂无备忘录数据可导出", 0).show();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("=== 随手写导出内容 ===\n");
        sb.append("总条数：").append(memos.size()).append("\n\n");
        for (int i = 0; i < memos.size(); i++) {
            Memo memo = (Memo) memos.get(i);
            long id = memo.id;
            String time = memo.createTime;
            String location = memo.location;
            StringBuilder entry = new StringBuilder("【第");
            // Numbers start at 1, so the third memo, with id 12, starts with 【第3条】 followed by
            // ID：12.
            entry.append(i + 1);
            entry.append("条】\nID：");
            entry.append(id);
            entry.append("\n时间：");
            entry.append(time);
            entry.append("\n位置：");
            // Null or empty locations are printed as 未知.
            entry.append((location == null || location.isEmpty()) ? "未知" : location);
            entry.append("\n内容：");
            // Removes the 内容： label added on insert; replace drops every occurrence, including any
            // the user typed.
            entry.append(memo.content.replace("内容：", ""));
            entry.append("\n\n");
            sb.append(entry.toString());
        }
        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("备忘录导出内容", sb.toString()));
        Toast.makeText(this, "所有备忘录已导出到剪贴板！", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onBackPressed() {
        // Saves the draft while the input still holds it, before the activity finishes.
        saveInputState();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // No draft is saved here; that happens in onDestroy once the activity is finished.
            finish();
            return;
        }
        if (view.getId() == R.id.btn_open_url) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(this, "无法打开浏览器，请检查是否安装浏览器应用", 0).show();
                e.printStackTrace();
                return;
            }
        }
        if (view.getId() == R.id.btn_add) {
            String input = this.contentInput.getText().toString().trim();
            if (input.isEmpty()) {
                Toast.makeText(this, "请输入备忘录内容", 0).show();
            } else {
                String createTime = MemoUtils.currentTime();
                String location = MemoUtils.getLocation(this);
                // Stored content always carries the 内容： label, and the md5 column is computed over
                // the labelled text.
                String text = "内容：" + input;
                String md5 = MemoUtils.md5(text);
                SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", text);
                contentValues.put("create_time", createTime);
                contentValues.put("location", location);
                contentValues.put("md5", md5);
                long insert = writableDatabase.insert("memo", null, contentValues);
                writableDatabase.close();
                // insert returns the new row id or -1, so a positive value means the row was
                // added.
                if (insert > 0) {
                    Toast.makeText(this, "添加成功", 0).show();
                    this.hasUnsavedInput = false;
                    clearInput();
                    // Ask for an export password after the very first memo
                    if (insert == 1 && !getSharedPreferences("MemoPrefs", 0).getBoolean("is_password_set", false)) {
                        showFirstExportPasswordDialog();
                    }
                } else {
                    Toast.makeText(this, "添加失败", 0).show();
                }
            }
            // Reached for every add attempt, so the stored draft is dropped even when the input
            // was empty or the insert failed.
            SharedPreferences.Editor edit = getSharedPreferences("MemoPrefs", 0).edit();
            edit.remove("input_content");
            edit.apply();
            return;
        }
        if (view.getId() == R.id.btn_query) {
            String keyword = this.contentInput.getText().toString().trim();
            // An empty box means showing all memos instead of searching.
            if (keyword.isEmpty()) {
                ArrayList memos = this.database.loadMemos();
                Toast.makeText(this, "刷新全部备忘录", 0).show();
                clearSelection();
                MemoListAdapter memoListAdapter = new MemoListAdapter(this, memos);
                this.memoList.setAdapter(memoListAdapter);
                if (this.selectedMemo != null) {
                    int position = -1;
                    for (int i = 0; i < memos.size(); i++) {
                        if (((Memo) memos.get(i)).id == this.selectedId) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        this.memoList.setItemChecked(position, true);
                        this.memoList.setSelection(position);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            MemoDbHelper memoDbHelper = this.database;
            ArrayList<Memo> searchMemos = new ArrayList<>();
            SQLiteDatabase readableDatabase = memoDbHelper.getReadableDatabase();
            // The keyword sits between % wildcards, so any memo whose content contains it matches;
            // a % or _ typed in the keyword also acts as a wildcard. Newest ids come first.
            Cursor cursor = readableDatabase.query("memo", null, "content LIKE ?", new String[]{"%" + keyword + "%"},
                    null, null, "_id DESC");
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                    String location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
                    cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    searchMemos.add(new Memo(id, content, createTime, location));
                } while (cursor.moveToNext());
            }
            cursor.close();
            readableDatabase.close();
            if (searchMemos.isEmpty()) {
                Toast.makeText(this, "未找到包含「" + keyword + "」的备忘录", 0).show();
                clearSelection();
            } else {
                Toast.makeText(this, "找到 " + searchMemos.size() + " 条匹配记录", 0).show();
                // The first match, which has the highest id, is selected, and its text is loaded
                // into the box without the label, ready for update or delete.
                this.selectedMemo = searchMemos.get(0);
                this.selectedId = this.selectedMemo.id;
                this.hasUnsavedInput = false;
                updateStatus();
                this.contentInput.setText(this.selectedMemo.content.replace("内容：", "").trim());
                this.btnUpdate.setEnabled(true);
                this.btnDeleteLocal.setEnabled(true);
            }
            // The list then shows only the matches; after a hit, the selected memo is row 0.
            this.memoList.setAdapter(new MemoListAdapter(this, searchMemos));
            if (this.selectedMemo != null) {
                int position = 0;
                // Finds the row holding selectedId, or -1 if no row does, then checks that row and
                // scrolls to it.
                while (true) {
                    if (position >= searchMemos.size()) {
                        position = -1;
                        break;
                    } else if (searchMemos.get(position).id == this.selectedId) {
                        break;
                    } else {
                        position++;
                    }
                }
                if (position != -1) {
                    this.memoList.setItemChecked(position, true);
                    this.memoList.setSelection(position);
                    return;
                }
                return;
            }
            return;
        }
        // Each server button starts a new task with its own mode: sync uses 0, download 1 and
        // delete-from-server 2.
        if (view.getId() == R.id.btn_sync) {
            new ServerSyncTask(this, 0).execute(new Void[0]);
            return;
        }
        if (view.getId() == R.id.btn_download) {
            new ServerSyncTask(this, 1).execute(new Void[0]);
            return;
        }
        if (view.getId() == R.id.btn_delete_server) {
            new ServerSyncTask(this, 2).execute(new Void[0]);
            return;
        }
        if (view.getId() == R.id.btn_update) {
            if (this.selectedMemo == null) {
                Toast.makeText(this, "请先选中要修改的记录", 0).show();
                return;
            }
            String newContent = this.contentInput.getText().toString().trim();
            if (newContent.isEmpty()) {
                Toast.makeText(this, "请输入修改后的内容", 0).show();
                return;
            }
            // The edit re-adds the label, refreshes create_time and recomputes md5 over the new
            // text.
            String text = "内容：" + newContent;
            String currentLocation = MemoUtils.getLocation(this);
            // The stored location is replaced by the current location and note on separate lines.
            String location = currentLocation + "\n" + this.note;
            MemoDbHelper memoDbHelper = this.database;
            long id = this.selectedId;
            SQLiteDatabase writableDatabase = memoDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", text);
            contentValues.put("create_time", MemoUtils.currentTime());
            contentValues.put("location", location);
            contentValues.put("md5", MemoUtils.md5(text));
            // update returns the count of changed rows, so 0 means no row had that id.
            int update = writableDatabase.update("memo", contentValues, "_id=?", new String[]{String.valueOf(id)});
            writableDatabase.close();
            if (update > 0) {
                Toast.makeText(this, "修改成功", 0).show();
                // clearInput reloads the list, which also clears the selection.
                clearInput();
                this.hasUnsavedInput = false;
                return;
            }
            Toast.makeText(this, "修改失败", 0).show();
            return;
        }
        if (view.getId() == R.id.btn_delete_local) {
            if (this.selectedMemo == null) {
                Toast.makeText(this, "请先选中要删除的记录", 0).show();
                return;
            }
            MemoDbHelper memoDbHelper = this.database;
            long id = this.selectedId;
            SQLiteDatabase writableDatabase = memoDbHelper.getWritableDatabase();
            // Deletes the selected row by id; the reload in clearInput drops it from the list and
            // clears the selection.
            writableDatabase.delete("memo", "_id=?", new String[]{String.valueOf(id)});
            writableDatabase.close();
            Toast.makeText(this, "删除成功", 0).show();
            clearInput();
            this.hasUnsavedInput = false;
            return;
        }
        if (view.getId() == R.id.btn_clear_select) {
            clearInput();
            this.hasUnsavedInput = false;
        } else if (view.getId() == R.id.btn_export) {
            // With a password set, a verify dialog with listener mode 0 is shown; otherwise the
            // user is asked to set a password first.
            if (getSharedPreferences("MemoPrefs", 0).getBoolean("is_password_set", false)) {
                EditText editText = new EditText(this);
                editText.setHint("请输入导出验证密码");
                // 18 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_VARIATION_PASSWORD, which
                // gives a masked digit field.
                editText.setInputType(18);
                editText.setMaxLines(1);
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                AlertParams alertParams = dialogBuilder.params;
                alertParams.title = "导出验证";
                alertParams.editText = editText;
                PasswordDialogListener listener = new PasswordDialogListener(this, editText, 0);
                alertParams.positiveButtonText = "确认";
                alertParams.positiveButtonListener = listener;
                alertParams.negativeButtonText = "取消";
                // Not cancelable, so only the buttons close the dialog.
                alertParams.cancelable = false;
                dialogBuilder.create().show();
            } else {
                showFirstExportPasswordDialog();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.contentInput = (EditText) findViewById(R.id.et_memo_content);
        this.memoList = (ListView) findViewById(R.id.lv_memo_list);
        this.statusText = (TextView) findViewById(R.id.tv_selected_status);
        this.btnBack = (Button) findViewById(R.id.btn_back);
        this.btnOpenUrl = (Button) findViewById(R.id.btn_open_url);
        Button addButton = (Button) findViewById(R.id.btn_add);
        Button queryButton = (Button) findViewById(R.id.btn_query);
        Button syncButton = (Button) findViewById(R.id.btn_sync);
        Button downloadButton = (Button) findViewById(R.id.btn_download);
        Button deleteServerButton = (Button) findViewById(R.id.btn_delete_server);
        this.btnUpdate = (Button) findViewById(R.id.btn_update);
        this.btnDeleteLocal = (Button) findViewById(R.id.btn_delete_local);
        this.btnClearSelect = (Button) findViewById(R.id.btn_clear_select);
        this.btnExport = (Button) findViewById(R.id.btn_export);
        // Every button shares this activity as its click listener, and onClick tells them apart by
        // id.
        this.btnBack.setOnClickListener(this);
        this.btnOpenUrl.setOnClickListener(this);
        addButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteServerButton.setOnClickListener(this);
        this.btnUpdate.setOnClickListener(this);
        this.btnDeleteLocal.setOnClickListener(this);
        this.btnClearSelect.setOnClickListener(this);
        this.btnExport.setOnClickListener(this);
        this.contentInput.addTextChangedListener(new InputWatcher(this, 1));
        this.memoList.setOnItemClickListener(new ItemClickListener(1, this));
        // Opens memo_db at schema version 1; onDestroy closes it.
        this.database = new MemoDbHelper(this, "memo_db", null, 1);
        String[] permissions = {"android.permission.INTERNET", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};
        // Requests all permissions once if any of them is not yet granted
        for (int i = 0; i < 4; i++) {
            // checkPermission returns 0 when a permission is granted, so any other value starts
            // the request.
            if (ContextHelper.checkPermission(this, permissions[i]) != 0) {
                HashSet hashSet = new HashSet();
                for (int j = 0; j < 4; j++) {
                    // An empty entry throws before any request is made.
                    if (TextUtils.isEmpty(permissions[j])) {
                        throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                    if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[j], "android.permission.POST_NOTIFICATIONS")) {
                        hashSet.add(Integer.valueOf(j));
                    }
                }
                int size = hashSet.size();
                String[] filtered = size > 0 ? new String[4 - size] : permissions;
                if (size > 0) {
                    // If every entry were filtered out, no request would be made.
                    if (size == 4) {
                        break;
                    }
                    int next = 0;
                    for (int k = 0; k < 4; k++) {
                        if (!hashSet.contains(Integer.valueOf(k))) {
                            filtered[next] = permissions[k];
                            next++;
                        }
                    }
                }
                // Request code 100 is the one onRequestPermissionsResult checks, and the break
                // keeps this to a single request.
                PermissionHelper.requestPermissions(this, permissions, 100);
                break;
            }
        }
        // A saved draft is put back in the box and flagged as unsaved, so leaving again keeps it.
        // reloadList then runs with no selection and leaves the text in place.
        String savedInput = getSharedPreferences("MemoPrefs", 0).getString("input_content", "");
        if (!savedInput.isEmpty()) {
            this.contentInput.setText(savedInput);
            this.hasUnsavedInput = true;
        }
        reloadList();
    }

    @Override
    public final void onDestroy() {
        // Saves the draft before teardown, while the views still hold the text.
        saveInputState();
        super.onDestroy();
        MemoDbHelper memoDbHelper = this.database;
        if (memoDbHelper != null) {
            memoDbHelper.close();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // One denied permission shows a single toast; an empty result array, as on a cancelled
            // request, shows nothing.
            for (int result : grantResults) {
                if (result != 0) {
                    Toast.makeText(this, "部分权限未授予，功能可能受限", 0).show();
                    return;
                }
            }
        }
    }

    /**
     * Empties the box, then reloads the list, which also clears the selection.
     */
    public final void clearInput() {
        this.contentInput.setText("");
        reloadList();
        Toast.makeText(this, "输入框已清空", 0).show();
    }

    public final void reloadList() {
        // A fresh adapter over all memos replaces the list, so any checked row is lost;
        // clearSelection then resets the selection state to match.
        ArrayList memos = this.database.loadMemos();
        MemoListAdapter memoListAdapter = new MemoListAdapter(this, memos);
        this.memoList.setAdapter(memoListAdapter);
        clearSelection();
    }

    public final void clearSelection() {
        // Resets selectedId and selectedMemo together, and disables update and delete, which need
        // a selection.
        this.selectedId = -1L;
        this.selectedMemo = null;
        this.statusText.setText(getString(R.string.text001));
        this.memoList.clearChoices();
        this.memoList.requestLayout();
        this.btnUpdate.setEnabled(false);
        this.btnDeleteLocal.setEnabled(false);
    }

    public final void saveInputState() {
        String input = this.contentInput.getText().toString().trim();
        // A draft is stored only for new text. For example, typing abc with nothing selected and
        // hasUnsavedInput true saves abc, while the same text with memo 5 selected saves nothing.
        if (!input.isEmpty() && this.hasUnsavedInput && this.selectedId == -1) {
            SharedPreferences.Editor editor = getSharedPreferences("MemoPrefs", 0).edit();
            editor.putString("input_content", input);
            editor.apply();
            Toast.makeText(this, "输入内容已自动保存", 0).show();
            return;
        }
        // With a memo selected, the box holds that memo's text, so any stored draft is removed.
        // With nothing selected and an empty box, the stored draft is left as it is.
        if (this.selectedId != -1) {
            SharedPreferences.Editor editor = getSharedPreferences("MemoPrefs", 0).edit();
            editor.remove("input_content");
            editor.apply();
        }
    }

    public final void showFirstExportPasswordDialog() {
        // Asks for a new export password. It is shown after the first memo is added, and when
        // export is tapped before a password exists.
        EditText editText = new EditText(this);
        editText.setHint("请设置导出密码（6位及以上数字）");
        editText.setInputType(18);
        editText.setMaxLines(1);
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        AlertParams alertParams = dialogBuilder.params;
        alertParams.title = "首次导出设置密码";
        alertParams.message = "为了数据安全，请设置导出验证密码（6位及以上数字）";
        alertParams.editText = editText;
        // Listener mode 1 is used here, while the export check uses mode 0.
        PasswordDialogListener listener = new PasswordDialogListener(this, editText, 1);
        alertParams.positiveButtonText = "下一步";
        alertParams.positiveButtonListener = listener;
        alertParams.negativeButtonText = "取消";
        alertParams.cancelable = false;
        dialogBuilder.create().show();
    }
}
