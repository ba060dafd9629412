/*
 * A text view that, when a theme flag allows it, takes a line height from the text appearance it
 * is given and applies it. resolveDimensionPixelSize tries the listed attributes in order,
 * resolving theme references, until one yields a pixel size.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.example.memoapp.R;

import styles.StyleableAttrs;

import support.ContextHelper;

import text.CompatTextView;

public final class LineHeightTextView extends CompatTextView {
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... attrs) {
        int result = -1;
        // Stops at the first attribute that gives a size of zero or more; if none does, or attrs
        // is empty, -1 is returned.
        for (int i = 0; i < attrs.length && result < 0; i++) {
            int attr = attrs[i];
            TypedValue typedValue = new TypedValue();
            // Theme attribute references are resolved against the context's theme
            if (typedArray.getValue(attr, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                // Returns -1 when the theme does not define the referenced attribute, so the loop
                // moves on to the next one.
                result = resolved.getDimensionPixelSize(0, -1);
                resolved.recycle();
            } else {
                result = typedArray.getDimensionPixelSize(attr, -1);
            }
        }
        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag defaults to true when the theme does not set it.
        if (ContextHelper.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray appearance = context.getTheme().obtainStyledAttributes(resId, StyleableAttrs.TEXT_APPEARANCE);
            // Index 1 is tried first and index 2 only if index 1 yields nothing; a negative result
            // leaves the current line height unchanged.
            int lineHeight = resolveDimensionPixelSize(getContext(), appearance, 1, 2);
            appearance.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
