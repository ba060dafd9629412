/*
 * Reports whether the device runs API 33, or API 32 with a Tiramisu-or-later preview codename.
 * When the class loads on SDK 30 or higher, it calls ExtensionVersion.INSTANCE.load with 30, 31,
 * 33 and 1000000.
 */
package app.compat;

import android.os.Build;

import java.util.Locale;

public abstract class VersionCheck {
    static {
        int sdkInt = Build.VERSION.SDK_INT;
        ExtensionVersion extensionVersion = ExtensionVersion.INSTANCE;
        // All four guards test the same SDK 30 threshold, so the four loads run together in this
        // order or not at all.
        if (sdkInt >= 30) {
            extensionVersion.load(30);
        }
        if (sdkInt >= 30) {
            extensionVersion.load(31);
        }
        if (sdkInt >= 30) {
            extensionVersion.load(33);
        }
        if (sdkInt >= 30) {
            extensionVersion.load(1000000);
        }
    }

    public static final boolean isAtLeastTiramisu() {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 32) {
            return false;
        }
        // On API 32 a non-release codename at or after Tiramisu also counts
        String codename = Build.VERSION.CODENAME;
        // For example, codename UpsideDownCake uppercases to UPSIDEDOWNCAKE, which sorts after
        // TIRAMISU and gives true, while S sorts before it and gives false.
        if ("REL".equals(codename)
                || codename.toUpperCase(Locale.ROOT).compareTo("Tiramisu".toUpperCase(Locale.ROOT)) < 0) {
            return false;
        }
        return true;
    }
}
