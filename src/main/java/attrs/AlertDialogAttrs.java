/*
 * Holds the app's AlertDialog styleable attribute array as a constant for reading dialog
 * attributes.
 */
package attrs;

import com.example.memoapp.R;

public final class AlertDialogAttrs {
    public static final int[] alertDialog = R.styleable.AlertDialog;
}
