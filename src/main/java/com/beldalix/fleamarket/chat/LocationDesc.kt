package com.beldalix.fleamarket.chat

/** A place picked on the address map, sent as a location message and kept for a resend. */
class LocationDesc(
    val latitude: Double?,
    val longitude: Double?,
    val placeId: String?,
    val placeName: String?,
    val areaName: String?,
)
