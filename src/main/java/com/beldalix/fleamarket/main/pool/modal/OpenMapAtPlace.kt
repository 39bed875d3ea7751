/*
 * Opens the device's map app at a place, taking coordinates from the given LatLng and the shown
 * name from the place details' formatted address, using the item view's context.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.location.domain.LatLng
import com.beldalix.boost.location.domain.PlaceDetailResponse
import com.beldalix.core.util.EasyLocation
import com.beldalix.core.util.LocationCoordinate

internal fun RealEventListItemViewHolder.openMapAtPlace(
    latlng: LatLng,
    pd: PlaceDetailResponse,
) {
    val coordinate = LocationCoordinate()
    coordinate.latitude = latlng.lat
    coordinate.longitude = latlng.lng
    coordinate.placeName = pd.placeDetails.formattedAddress
    EasyLocation.openMapApp(
        itemView.context,
        coordinate
    )
}
