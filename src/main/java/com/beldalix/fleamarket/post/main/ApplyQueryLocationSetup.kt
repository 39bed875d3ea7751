/*
 * Sets an AddressModel's location from the province, city, area and place stored on the edited
 * item. When that leaves the model with no location, it falls back to geocoding. It returns null
 * because no cleanup is needed.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.AddressModel
import com.beldalix.fleamarket.post.common.LocationInfo

class ApplyQueryLocationSetup(
    private val dto: EditItem?,
    private val ctx: Context
) : Function1<AddressModel, Function0<Unit>?> {
    override fun invoke(addressModel: AddressModel): Function0<Unit>? {
        // Any one of the four ids being non-null is enough to build a LocationInfo. Names are
        // passed through even when they are null.
        if (!(dto?.areaId == null && dto?.cityId == null && dto?.provId == null && dto?.placeId == null)) addressModel.locationData.value =
            LocationInfo(
                provId = dto?.provId?.toLong(),
                provName = dto?.provName,
                cityId = dto?.cityId?.toLong(),
                cityName = dto?.cityName,
                areaId = dto?.areaId?.toLong(),
                areaName = dto?.areaName,
                placeId = dto?.placeId,
                placeName = dto?.placeName
            )
        // This checks the model's value after the optional assignment. Geocoding therefore runs
        // only when the item gave no ids and the model held no earlier location.
        if (addressModel.locationData.value == null) addressModel.geocodeLocation(ctx)
        return null
    }
}
