/*
 * Builds the content of an alert dialog from fields set before installContent runs. Those fields
 * are the title, message, optional EditText and button texts. The constructor reads the layout
 * resources from the alertDialogStyle theme attribute. installContent inflates the main layout
 * into the dialog and fills its views. setButton stores each button's text and wraps its listener
 * in a Message from a ButtonHandler. All buttons share one click listener, actionHandler, which is
 * given this controller.
 */
package ui.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import com.example.memoapp.R;

import attrs.AlertDialogAttrs;

import java.lang.ref.WeakReference;

public final class AlertController {
    public boolean dismissed = false;
    public int checkedItem = -1;
    /**
     * One shared click handler serves every button view that setupButton wires.
     */
    public final ButtonClickListener actionHandler = new ButtonClickListener(this);
    public ListAdapter adapter;
    public final AlertDialogDelegate dialog;
    public final Window window;
    public Drawable icon;
    public CharSequence title;
    public TextView titleView;
    public String message;
    public TextView messageView;
    public View customView;
    public AlertController$RecycleListView listView;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveMessage;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeMessage;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralMessage;
    public final boolean showTitle;
    public final int listLayoutResId;
    public final int layoutResId;
    public final int buttonPanelResId;
    public final int customLayoutResId;
    public NestedScrollView scrollView;
    public ImageView iconView;
    public final Context context;
    public final ButtonHandler buttonHandler;
    public EditText editText;

    public AlertController(Context context, AlertDialogDelegate alertDialogDelegate, Window window) {
        this.context = context;
        this.dialog = alertDialogDelegate;
        this.window = window;
        ButtonHandler buttonHandler = new ButtonHandler();
        // The handler holds the dialog only weakly, so the dialog can be garbage-collected even if
        // the handler outlives it.
        buttonHandler.dialog = new WeakReference<>(alertDialogDelegate);
        this.buttonHandler = buttonHandler;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(null, AlertDialogAttrs.alertDialog, R.attr.alertDialogStyle, 0);
        // Index 0 of AlertDialogAttrs.alertDialog is the main layout that installContent inflates.
        // A style missing it yields 0.
        this.layoutResId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        typedArrayObtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutResId = typedArrayObtainStyledAttributes.getResourceId(4, 0);
        typedArrayObtainStyledAttributes.getResourceId(5, 0);
        this.customLayoutResId = typedArrayObtainStyledAttributes.getResourceId(7, 0);
        this.buttonPanelResId = typedArrayObtainStyledAttributes.getResourceId(3, 0);
        this.showTitle = typedArrayObtainStyledAttributes.getBoolean(6, true);
        typedArrayObtainStyledAttributes.getDimensionPixelSize(1, 0);
        typedArrayObtainStyledAttributes.recycle();
        // The window's own title bar is turned off because the inflated layout supplies
        // alert_title.
        alertDialogDelegate.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Searches depth-first, starting from the last child. It returns true as soon as the view or
     * any descendant reports that it is a text editor, and false for a leaf that is not one.
     */
    public static boolean hasEditText(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            childCount--;
            if (hasEditText(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the first view if it is non-null; otherwise it falls back to the second. For example,
     * if the first is null and the second is a ViewStub, the stub is inflated and its result
     * returned. If both are given, the second is detached from its parent and the first is
     * returned, inflated if it is a stub.
     */
    public static ViewGroup resolveParentGroup(View view, View view2) {
        if (view == null) {
            if (view2 instanceof ViewStub) {
                view2 = ((ViewStub) view2).inflate();
            }
            return (ViewGroup) view2;
        }
        if (view2 != null) {
            ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        return (ViewGroup) view;
    }

    /**
     * Sets the dialog's content and fills it with what was set on this controller.
     */
    public final void installContent() {
        // Every field is read once here, so title, message, editText and button texts must be set
        // before this call. Later changes to those fields do not reach the views.
        this.dialog.setContentView(this.layoutResId);
        // The layout must contain alert_title, alert_message, alert_edit_holder, alert_positive
        // and alert_negative. A missing id makes the following calls throw NullPointerException.
        this.titleView = (TextView) this.window.findViewById(R.id.alert_title);
        this.titleView.setText(this.title);
        this.messageView = (TextView) this.window.findViewById(R.id.alert_message);
        if (this.message == null) {
            // With no message, the view is hidden rather than left blank, so it takes no space.
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setText(this.message);
        }
        // The EditText must not already have a parent, or addView throws IllegalStateException.
        if (this.editText != null) {
            ((ViewGroup) this.window.findViewById(R.id.alert_edit_holder)).addView(this.editText);
        }
        this.positiveButton = setupButton(R.id.alert_positive, this.positiveButtonText);
        this.negativeButton = setupButton(R.id.alert_negative, this.negativeButtonText);
    }

    private Button setupButton(int id, CharSequence text) {
        Button button = (Button) this.window.findViewById(id);
        button.setOnClickListener(this.actionHandler);
        // A null or empty text hides the button. This is how a dialog without a negative button is
        // shown.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
        return button;
    }

    /**
     * whichButton must be one of the DialogInterface button constants, otherwise this throws. For
     * example, BUTTON_POSITIVE (-1) stores the text and a Message whose what is -1 and whose obj
     * is the listener. A null listener stores a null message.
     */
    public final void setButton(int whichButton, String text, DialogInterface.OnClickListener listener) {
        Message messageObtainMessage;
        if (listener != null) {
            messageObtainMessage = this.buttonHandler.obtainMessage(whichButton, listener);
        } else {
            messageObtainMessage = null;
        }
        if (whichButton != DialogInterface.BUTTON_NEUTRAL) {
            if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    this.positiveButtonText = text;
                    this.positiveMessage = messageObtainMessage;
                    return;
                }
                throw new IllegalArgumentException("Button does not exist");
            }
            this.negativeButtonText = text;
            this.negativeMessage = messageObtainMessage;
            return;
        }
        this.neutralButtonText = text;
        this.neutralMessage = messageObtainMessage;
    }
}
