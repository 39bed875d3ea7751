/*
 * Rebuilds a SurfaceWrapper from a parcel by reading the Surface first, then an int whose value 1
 * sets the wrapper's flag; newArray makes typed arrays.
 */
package com.uc.base.process_launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

final class ParcelableSurfaceCreator implements Parcelable.Creator {
    public ParcelableSurfaceCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SurfaceWrapper((Surface) Surface.CREATOR.createFromParcel(parcel), parcel.readInt() == 1);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SurfaceWrapper[i];
    }
}
