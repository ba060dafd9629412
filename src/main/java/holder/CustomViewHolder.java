/*
 * Empty final class that holds no state and has no behavior.
 */
package holder;

public final class CustomViewHolder {
}
