/*
 * Watches the memo input field and acts only after each edit, setting the activity's
 * hasUnsavedInput flag; it never clears that flag itself.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.memoapp.MainActivity;

/**
 * Marks typed text as an unsaved draft while no memo is selected.
 */
public final class InputWatcher implements TextWatcher {
    public final MainActivity activity;

    public InputWatcher(MainActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Whitespace-only text is ignored, and while a memo is selected (selectedId other than -1)
        // an edit counts as editing that memo, not as a draft.
        if (this.activity.selectedId == -1 && editable.toString().trim().length() > 0) {
            this.activity.hasUnsavedInput = true;
        }
    }
}
