/*
 * Robolectric tests for the supporting parts: the serial executor and font callback, field lookup
 * in nested parcels, the Tiramisu version check, line height from text appearances and theme
 * overlay wrapping. The version test changes static Build fields and restores them before
 * returning.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import app.compat.ExtensionVersion;
import app.compat.VersionCheck;
import app.parcel.ParcelWriter;
import app.widget.LineHeightTextView;

import com.example.memoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import support.ContextHelper;
import theme.util.ThemeOverlayHelper;
import ui.alert.CallbackRunnable;
import ui.alert.ExecutionGuard;
import wrapper.OverlayThemeContext;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Builds a context under AppTheme so the theme attributes used by the widgets and overlays
     * resolve.
     */
    static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void callbacksRunTasksInTurnEvenWhenOneThrowsAndHandOverFonts() {
        ArrayDeque<Runnable> handedOver = new ArrayDeque<>();
        // The executor only collects what it is handed, so nothing runs until the test runs it,
        // which lets each step be checked.
        ExecutionGuard guard = new ExecutionGuard(handedOver::add);
        List<String> ran = new ArrayList<>();
        guard.execute(() -> {
            throw new IllegalStateException("first");
        });
        guard.execute(() -> ran.add("second"));
        // The second task only queued, because the first was still active.
        assertEquals(1, handedOver.size());
        // The first task throws, yet its wrapper hands the second task over, so the next poll
        // finds it.
        assertThrows(IllegalStateException.class, () -> handedOver.poll().run());
        handedOver.poll().run();
        assertEquals(List.of("second"), ran);
        // After the last task ends, nothing is left to hand over.
        assertTrue(handedOver.isEmpty());

        Typeface[] received = new Typeface[1];
        // A CallbackRunnable of kind 1 passes its value to the FontCallback's onFontRetrieved.
        new CallbackRunnable((font.FontCallback) typeface -> received[0] = typeface, 1, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, received[0]);
    }

    @Test
    public void parcelFieldsAreFoundByIdIncludingInASubParcel() {
        Parcel parcel = Parcel.obtain();
        // Layout written: field 1 holding a sub-parcel with fields 7 (77) and 8 (88), then field 3
        // ("three") and field 5 (55).
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.writeField(1);
        ParcelWriter nested = writer.createSubParcel();
        nested.writeField(7);
        parcel.writeInt(77);
        nested.writeField(8);
        parcel.writeInt(88);
        writer.writeField(3);
        parcel.writeString("three");
        writer.writeField(5);
        parcel.writeInt(55);

        // Rewinds to the start so a fresh reader sees the same bytes.
        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        assertTrue(reader.findField(1));
        ParcelWriter child = reader.createSubParcel();
        // The sub-parcel shares its parent's read cache instead of building its own.
        assertSame(reader.readCache, child.readCache);
        // findField passes over field 7 and stops at field 8's value, so the next readInt gives
        // 88.
        assertTrue(child.findField(8));
        assertEquals(88, parcel.readInt());
        // Back at the outer level, field 3 is passed over to reach field 5.
        assertTrue(reader.findField(5));
        assertEquals(55, parcel.readInt());
        // An id that was never written is reported as absent.
        assertFalse(reader.findField(4));
        parcel.recycle();
    }

    @Test
    public void tiramisuCheckFollowsSdkAndCodename() {
        // Under the runner's default SDK the check passes.
        assertTrue(VersionCheck.isAtLeastTiramisu());
        for (int sdk : new int[] {30, 31, 33, 1000000}) {
            // Each of these SDK keys, 1000000 included, is expected to be loaded by this point.
            assertTrue(ExtensionVersion.INSTANCE.versions.indexOfKey(sdk) >= 0);
        }
        int sdk = Build.VERSION.SDK_INT;
        String codename = Build.VERSION.CODENAME;
        // The Build fields are restored in finally, so later tests see the real values even when
        // an assertion fails.
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", "Tiramisu");
            // SDK 31 fails even with a Tiramisu codename.
            assertFalse(VersionCheck.isAtLeastTiramisu());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
            // SDK 32 with the Tiramisu codename passes.
            assertTrue(VersionCheck.isAtLeastTiramisu());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", "S");
            // At SDK 32, the codename S or a release build (REL) fails.
            assertFalse(VersionCheck.isAtLeastTiramisu());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", "REL");
            assertFalse(VersionCheck.isAtLeastTiramisu());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", codename);
        }
    }

    @Test
    public void textAppearanceLineHeightIsAppliedUnlessTurnedOffOrUnset() {
        Context context = themed();
        LineHeightTextView view = new LineHeightTextView(context, null, 0);
        // The line height before any text appearance is kept as the baseline.
        int initial = view.getLineHeight();
        view.setTextAppearance(context, R.style.AlertDialogStyle);
        // AlertDialogStyle leaves the height unchanged, which is the unset case.
        assertEquals(initial, view.getLineHeight());
        view.setTextAppearance(context, R.style.LineHeightAppearance);
        // LineHeightAppearance sets the line height to 30.
        assertEquals(30, view.getLineHeight());

        Context off = themed();
        // With the same style also applied to the theme, setTextAppearance keeps the baseline
        // height; this is the turned-off case.
        off.getTheme().applyStyle(R.style.LineHeightAppearance, true);
        LineHeightTextView kept = new LineHeightTextView(off, null, 0);
        kept.setTextAppearance(off, R.style.LineHeightAppearance);
        assertEquals(initial, kept.getLineHeight());
    }

    @Test
    public void overlayWrapsOnceAndAppliesTheTheme() {
        Context context = themed();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/AlertDialogStyle")
                .addAttribute(android.R.attr.theme, "@style/LineHeightAppearance")
                .build();
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(context, attrs, 0, 0);
        // The wrapper takes its theme from materialThemeOverlay, not from android:theme.
        assertEquals(R.style.AlertDialogStyle, ((OverlayThemeContext) wrapped).themeResource);
        // The overlay resolves textAppearanceLineHeightEnabled to false despite a default of true.
        assertFalse(ContextHelper.resolveBoolean(wrapped, R.attr.textAppearanceLineHeightEnabled, true));
        // A context that already carries the overlay is returned as it is, not wrapped again.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithOverlay(wrapped, attrs, 0, 0));
        // Without an overlay attribute, the original context comes back.
        assertSame(context, ThemeOverlayHelper.wrapWithOverlay(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
