/*
 * Stand-in for AppCompat's dialog list view, whose real class can't be named this way from
 * source: the type of AlertController.listView, nothing more.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {
    public AlertController$RecycleListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
