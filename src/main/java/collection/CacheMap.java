/*
 * A HashMap subtype with no added behavior, used as the type of the parcel caches.
 */
package collection;

import java.util.HashMap;

public final class CacheMap<K, V> extends HashMap<K, V> {
}
