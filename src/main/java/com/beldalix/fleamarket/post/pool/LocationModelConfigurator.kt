/*
 * Seeds an AddressModel from the edited item's location ids and names, falling back to geocoding
 * when no location is known.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.AddressModel
import com.beldalix.fleamarket.post.common.LocationInfo

/**
 * Sets up the AddressModel.
 */
internal class LocationModelConfigurator(
    private val dto: EditItem?,
    private val ctx: Context
) : (AddressModel) -> (() -> Unit)? {
    override fun invoke(locationModel: AddressModel): (() -> Unit)? {
        // Any one of the four ids is enough; missing ids become null entries in LocationInfo.
        if (dto != null && (dto.areaId != null || dto.cityId != null || dto.provId != null || dto.placeId != null)) {
            locationModel.locationData.value = LocationInfo(
                dto.provId?.toLong(),
                dto.provName,
                dto.cityId?.toLong(),
                dto.cityName,
                dto.areaId?.toLong(),
                dto.areaName,
                dto.placeId,
                dto.placeName
            )
        }
        // Geocoding is also skipped when the model already held a location before this call.
        if (locationModel.locationData.value == null) {
            locationModel.geocodeLocation(ctx)
        }
        return null
    }
}
