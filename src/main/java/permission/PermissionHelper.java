/*
 * Forwards a runtime permission request to the activity, whose onRequestPermissionsResult later
 * receives the same request code.
 */
package permission;

import android.app.Activity;

public final class PermissionHelper {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
