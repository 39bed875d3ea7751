package com.beldalix.fleamarket.post.common

/** The place a post is offered from: province, city and area (id and name each), and a named place. */
data class LocationInfo(
    val provId: Long?,
    val provName: String?,
    val cityId: Long?,
    val cityName: String?,
    val areaId: Long?,
    val areaName: String?,
    val placeId: String?,
    val placeName: String?,
)
