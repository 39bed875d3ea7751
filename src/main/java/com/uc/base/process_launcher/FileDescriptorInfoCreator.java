/*
 * Parcelable.Creator for FileDescriptorInfo: it rebuilds one instance from a Parcel through the
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.uc.base.process_launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class FileDescriptorInfoCreator implements Parcelable.Creator {
    public FileDescriptorInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FileDescriptorInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FileDescriptorInfo[size];
    }
}
