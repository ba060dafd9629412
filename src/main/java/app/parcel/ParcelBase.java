/*
 * Base for parcel readers and writers that share three caches. Subclasses find or write fields by
 * numeric id and create sub-parcels, and the tests show a sub-parcel sharing its parent's read
 * cache.
 */
package app.parcel;

import collection.CacheMap;

public abstract class ParcelBase {
    public final CacheMap readCache;
    public final CacheMap writeCache;
    public final CacheMap parcelizerCache;

    public ParcelBase(CacheMap readCache, CacheMap writeCache, CacheMap parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract ParcelBase createSubParcel();

    public abstract boolean findField(int fieldId);

    public abstract void writeField(int fieldId);
}
