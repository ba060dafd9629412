/*
 * Shows memos in a single-choice list whose rows all have a fixed height. ArrayAdapter puts each
 * item's toString() text into text1. For a Memo that text is three lines, which is why the row
 * height is raised.
 */
package app.memo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.memoapp.MainActivity;

import java.util.ArrayList;

public final class MemoListAdapter extends ArrayAdapter {
    public final MainActivity activity;

    public MemoListAdapter(MainActivity activity, ArrayList memos) {
        super(activity, android.R.layout.simple_list_item_single_choice, android.R.id.text1, memos);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // 70 dp is converted to pixels by multiplying by the screen density. For example, a
        // density of 2.0 gives 140 px.
        int height = (int) (this.activity.getResources().getDisplayMetrics().density * 70.0f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The row view was inflated with its parent, so it already has layout params whose height
        // can be overridden here.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return view;
    }
}
