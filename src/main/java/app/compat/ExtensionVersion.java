/*
 * Caches extension levels per SDK in a shared singleton: each load call asks SdkExtensions for one
 * SDK's level and stores it under that SDK.
 */
package app.compat;

import android.os.ext.SdkExtensions;
import android.util.SparseIntArray;

public final class ExtensionVersion {
    public static final ExtensionVersion INSTANCE = new ExtensionVersion();

    /**
     * Extension level by SDK.
     */
    public final SparseIntArray versions = new SparseIntArray();

    public final void load(int sdk) {
        this.versions.put(sdk, SdkExtensions.getExtensionVersion(sdk));
    }
}
