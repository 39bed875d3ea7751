/*
 * Asks the location service for the device position and stores its latitude and longitude as a
 * point in live data.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.post.PostViewModel

internal class LocationModel : PostViewModel() {
    /**
     * Starts null and changes only when a location callback arrives.
     */
    internal val locationData = MutableLiveData<LatLonPoint?>(null)

    internal fun locationGeocoding(ctx: Context) {
        runInScope {
            locationService.locate(ctx) {
                locationData.value = LatLonPoint(it.latitude, it.longitude)
            }
        }
    }
}
