package app.memo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.memoapp.MainActivity;

import java.util.ArrayList;

public final class MemoListAdapter extends ArrayAdapter {
    public final MainActivity activity;

    public MemoListAdapter(MainActivity activity, ArrayList arrayList) {
        super(activity, android.R.layout.simple_list_item_single_choice, android.R.id.text1, arrayList);
        this.activity = activity;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        int iDp2px = (int) (this.activity.getResources().getDisplayMetrics().density * 70.0f);
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        layoutParams.height = iDp2px;
        view2.setLayoutParams(layoutParams);
        return view2;
    }
}
