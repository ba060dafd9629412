/*
 * Stand-in for the outside helper that AlertController.setButton calls for an unknown button:
 * it throws IllegalArgumentException with the given message.
 */
package androidx.fragment.app;

public final class k_2 {
    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }
}
