/*
 * A ContextThemeWrapper that keeps the theme resource it applies, so callers can read which
 * overlay a context carries; the tests rely on this to avoid wrapping twice.
 */
package wrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class OverlayThemeContext extends ContextThemeWrapper {
    public final int themeResource;

    public OverlayThemeContext(Context context, int themeResource) {
        super(context, themeResource);
        this.themeResource = themeResource;
    }
}
