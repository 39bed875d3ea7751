/*
 * Wraps a single MutableLiveData reference so it can be passed around as one object.
 */
package com.beldalix.core.util;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataHolder {
    public final MutableLiveData data;

    public LiveDataHolder(MutableLiveData data) {
        this.data = data;
    }
}
