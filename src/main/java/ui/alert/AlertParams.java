/*
 * Collects dialog settings before the dialog exists, for a builder to pass on to the dialog. This
 * includes the title, message, EditText, button texts and listener, list state and cancelability.
 * The theme-wrapped context and its layout inflater are fixed at construction.
 */
package ui.alert;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import holder.CustomViewHolder;

public final class AlertParams {
    public EditText editText;
    public String negativeButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public String positiveButtonText;
    public final LayoutInflater inflater;
    public final ContextThemeWrapper context;
    public View customView;
    public CustomViewHolder adapterHolder;
    public String message;
    public CharSequence title;
    public Drawable icon;
    public Object checkedItem;
    /**
     * Starts at -1, matching the starting value of AlertController.checkedItem.
     */
    public int checkedIndex = -1;
    public DialogInterface.OnClickListener itemClickListener;
    public boolean keepOpenOnItemClick;
    public boolean cancelable;

    public AlertParams(ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        // Dialogs are cancelable unless a caller turns this off, as the confirm-password dialog
        // does.
        this.cancelable = true;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so the inflater uses
        // the themed context.
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
    }
}
