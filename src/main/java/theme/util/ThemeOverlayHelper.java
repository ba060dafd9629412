/*
 * Wraps a Context in a theme overlay taken from a view's materialThemeOverlay attribute. It then
 * reapplies the view's own theme attribute on top of the overlay.
 */
package theme.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.memoapp.R;

import wrapper.OverlayThemeContext;

public abstract class ThemeOverlayHelper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The overlay is read from the XML attributes and the default style. A value of 0 means no
        // overlay is set, and the original context is returned.
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        typedArrayObtainStyledAttributes.recycle();
        boolean needsWrap = true;
        // A context that is already wrapped with the same overlay is not wrapped again, so
        // repeated calls do not stack wrappers.
        if ((context instanceof OverlayThemeContext) && ((OverlayThemeContext) context).themeResource == resourceId) {
            needsWrap = false;
        }
        if (resourceId != 0 && needsWrap) {
            OverlayThemeContext overlayThemeContext = new OverlayThemeContext(context, resourceId);
            TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int androidTheme = typedArrayObtainStyledAttributes2.getResourceId(0, 0);
            int theme = typedArrayObtainStyledAttributes2.getResourceId(1, 0);
            typedArrayObtainStyledAttributes2.recycle();
            // android:theme takes precedence over the app theme attribute. For example, if
            // android:theme is 0 and theme is Y, style Y is applied.
            if (androidTheme != 0) {
                theme = androidTheme;
            }
            if (theme != 0) {
                // force=true lets the view's explicit theme override values that the overlay
                // already set.
                overlayThemeContext.getTheme().applyStyle(theme, true);
            }
            return overlayThemeContext;
        }
        return context;
    }
}
