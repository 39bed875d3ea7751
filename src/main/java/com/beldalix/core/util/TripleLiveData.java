/*
 * Groups three MutableLiveData references into one object, tagged with the Marker interface. It
 * holds them as they are and adds no behavior of its own.
 */
package com.beldalix.core.util;

import androidx.lifecycle.MutableLiveData;

public final class TripleLiveData implements Marker {
    public final MutableLiveData first;
    public final MutableLiveData second;
    public final MutableLiveData third;

    public TripleLiveData(MutableLiveData first, MutableLiveData second, MutableLiveData third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
