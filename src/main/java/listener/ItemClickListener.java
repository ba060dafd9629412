/*
 * Handles a tap on a memo row by making that memo the activity's selection, loading its text into
 * the input and enabling update and delete.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import app.memo.Memo;

import com.example.memoapp.MainActivity;

/**
 * Selects the tapped memo the same way the query selects its newest match.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ItemClickListener(int i, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MainActivity activity = this.activity;
        activity.selectedMemo = (Memo) adapterView.getItemAtPosition(position);
        // The id and the cleared draft flag are set before setText, because setText fires
        // InputWatcher; with the id still -1 the loaded memo text would be flagged as an unsaved
        // draft.
        activity.selectedId = activity.selectedMemo.id;
        activity.hasUnsavedInput = false;
        activity.updateStatus();
        // Stored content carries the prefix, so stored "内容：one" is shown as "one".
        activity.contentInput.setText(activity.selectedMemo.content.replace("内容：", "").trim());
        activity.btnUpdate.setEnabled(true);
        activity.btnDeleteLocal.setEnabled(true);
        activity.memoList.setItemChecked(position, true);
    }
}
