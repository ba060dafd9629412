/*
 * Writes a Parcel as a run of tagged fields and reads them back by id. Each field opens with an
 * int size slot followed by its id. writeField fills the previous field's slot with its byte
 * length once the next field starts. findField walks these headers forward from readPosition,
 * using each length to jump to the next header. createSubParcel hands out a nested writer over the
 * same Parcel and caches, bounded by where reading stopped.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CacheMap;

public final class ParcelWriter extends ParcelBase {
    public final int endPosition;
    public final Parcel parcel;
    /**
     * Maps each written field id to the position of its size slot, so writeField can return to
     * that slot later.
     */
    public final SparseIntArray fieldOffsets = new SparseIntArray();
    /**
     * Id of the field still being written; -1 before the first writeField call.
     */
    public int currentFieldId = -1;
    /**
     * Id from the last header findField read; -1 before any header is read.
     */
    public int readFieldId = -1;
    public final String prefix;
    public final int startPosition;
    /**
     * Position of the next unread header; it starts at startPosition and only moves forward.
     */
    public int readPosition;

    @Override
    public final ParcelWriter createSubParcel() {
        int dataPosition = this.parcel.dataPosition();
        // Ends at the current read position, or at this parcel's end if nothing was read yet
        int end = this.readPosition == this.startPosition ? this.endPosition : this.readPosition;
        return new ParcelWriter(this.parcel, dataPosition, end, this.prefix + "  ", this.readCache,
                this.writeCache, this.parcelizerCache);
    }

    @Override
    public final boolean findField(int fieldId) {
        while (this.readPosition < this.endPosition) {
            if (this.readFieldId != fieldId) {
                // Ids are compared as decimal text, and the scan ends early once the current id
                // sorts after the wanted one.
                if (String.valueOf(this.readFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // Each field starts with its size followed by its id
                this.parcel.setDataPosition(this.readPosition);
                int readInt = this.parcel.readInt();
                this.readFieldId = this.parcel.readInt();
                // The stored length counts from the start of the header, so adding it lands on the
                // next header.
                this.readPosition += readInt;
            } else {
                return true;
            }
        }
        return this.readFieldId == fieldId;
    }

    @Override
    public final void writeField(int fieldId) {
        SparseIntArray sparseIntArray = this.fieldOffsets;
        int previousId = this.currentFieldId;
        // Example: if the previous header sits at 100 and the parcel is now at 140, 40 is written
        // at 100 and the position returns to 140. The length therefore includes the 8 header
        // bytes.
        if (previousId >= 0) {
            // Backfill the size of the previous field
            int start = sparseIntArray.get(previousId);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            this.parcel.writeInt(dataPosition - start);
            this.parcel.setDataPosition(dataPosition);
        }
        this.currentFieldId = fieldId;
        int headerPosition = this.parcel.dataPosition();
        sparseIntArray.put(fieldId, headerPosition);
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel) {
        // Covers the Parcel from its current position up to its data size, with fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix, CacheMap readCache,
            CacheMap writeCache, CacheMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.prefix = prefix;
    }
}
