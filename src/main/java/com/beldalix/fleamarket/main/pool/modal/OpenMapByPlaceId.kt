/*
 * A view holder extension that turns a place ID into a map location, looking up place details
 * through the item view's context. It suspends, so it must run inside a coroutine.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.location.LocationNetwork
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the place details, then shows the location on the main thread; failures are only logged.
suspend fun RealEventListItemViewHolder.openMapByPlaceId(placeId: String) {
    try {
        DebugLogger.log("FishPoolStarEventModal", false, { "Opening map for place ID: $placeId" })
        // This function sets no dispatcher for this call, so the caller's coroutine context
        // decides where it starts.
        val placeDetail = LocationNetwork.getPlaceDetail(itemView.context, placeId)
        DebugLogger.log("FishPoolStarEventModal", false, {
            "Successfully fetched place detail for placeId: ${placeId}\n" +
                    "${placeDetail}"
        })
        val location = placeDetail.placeDetails.geometry.location
        // Only the map display moves to the main thread, because it touches views.
        withContext(Dispatchers.Main) {
            showPlaceOnMap(location, placeDetail)
        }
    } catch (e: Throwable) {
        DebugLogger.log("FishPoolStarEventModal", false, { "Failed to get place detail: ${placeId}, exception: ${e}" })
    }
}
