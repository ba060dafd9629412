package theme.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.memoapp.R;

import wrapper.OverlayThemeContext;

public abstract class ThemeOverlayHelper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int i, int i2) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, i, i2);
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        typedArrayObtainStyledAttributes.recycle();
        boolean z = true;
        if ((context instanceof OverlayThemeContext) && ((OverlayThemeContext) context).themeResource == resourceId) {
            z = false;
        }
        if (resourceId != 0 && z) {
            OverlayThemeContext overlayThemeContext = new OverlayThemeContext(context, resourceId);
            TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int resourceId2 = typedArrayObtainStyledAttributes2.getResourceId(0, 0);
            int resourceId3 = typedArrayObtainStyledAttributes2.getResourceId(1, 0);
            typedArrayObtainStyledAttributes2.recycle();
            if (resourceId2 != 0) {
                resourceId3 = resourceId2;
            }
            if (resourceId3 != 0) {
                overlayThemeContext.getTheme().applyStyle(resourceId3, true);
            }
            return overlayThemeContext;
        }
        return context;
    }
}
