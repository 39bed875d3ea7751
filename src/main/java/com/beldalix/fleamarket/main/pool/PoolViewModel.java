/*
 * Holds three LiveData values, each given a value at construction: refreshing and loading start as
 * false and selectedTab starts at zero, so observers receive these at once.
 */
package com.beldalix.fleamarket.main.pool;

import androidx.lifecycle.MutableLiveData;

import com.beldalix.boost.modular.UnitModel;

public class PoolViewModel extends UnitModel {
    public final MutableLiveData refreshing = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData selectedTab = new MutableLiveData(Integer.valueOf(0));
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);

    public PoolViewModel() {
    }
}
