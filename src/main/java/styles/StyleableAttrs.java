/*
 * Attribute array for reading platform letter spacing and line height and the app's own
 * lineHeight.
 */
package styles;

import com.example.memoapp.R;

public final class StyleableAttrs {
    public static final int[] TEXT_APPEARANCE = {android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};
}
