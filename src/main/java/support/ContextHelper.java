/*
 * Small helpers that query a Context: whether this process holds a permission, and a boolean theme
 * attribute with a fallback value.
 */
package support;

import android.content.Context;
import android.os.Process;
import android.util.TypedValue;

public final class ContextHelper {
    /**
     * Returns PERMISSION_GRANTED (0) when the app holds the permission.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = new TypedValue();
        // A failed lookup and a value of another type both return the default; in the tests an
        // overlay resolves textAppearanceLineHeightEnabled to false despite a default of true.
        if (context.getTheme().resolveAttribute(attr, typedValue, true) && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            return typedValue.data != 0;
        }
        return defaultValue;
    }
}
