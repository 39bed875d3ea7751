/*
 * Rebuilds a ByteArrayEntry from a Parcel by reading, in this order, a length, that many bytes, an
 * offset, a count and a content type. The reads must stay in step with whatever wrote the parcel.
 */
package app.request;

import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.request.ByteArrayEntry;

public final class ByteArrayEntryCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        ByteArrayEntry bodyEntry = new ByteArrayEntry((ByteArrayEntryCreator) null);
        int length = parcel.readInt();
        // The array is sized from the int read just before, so readByteArray fills a buffer of
        // exactly that length.
        bodyEntry.bytes = new byte[length];
        parcel.readByteArray(bodyEntry.bytes);
        bodyEntry.offset = parcel.readInt();
        bodyEntry.count = parcel.readInt();
        bodyEntry.contentType = parcel.readString();
        return bodyEntry;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ByteArrayEntry[size];
    }
}
