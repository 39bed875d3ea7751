package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.post.PostViewModel

/** The post form's place: the Location unit shows locationData, the page models fill it. */
class AddressModel : PostViewModel() {
    val locationData = MutableLiveData<LocationInfo?>()

    /** Fills locationData from the device's position (reverse geocoding). */
    fun geocodeLocation(ctx: Context) {
        runInScope { locationGeocoding(ctx) }
    }
}
