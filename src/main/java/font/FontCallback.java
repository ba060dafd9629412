/*
 * Receives a retrieved Typeface; CallbackRunnable delivers one to it in the tests.
 */
package font;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontRetrieved(Typeface typeface);
}
