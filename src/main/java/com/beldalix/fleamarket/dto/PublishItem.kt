package com.beldalix.fleamarket.dto

import java.io.Serializable

/**
 * What the post screens send to the publish and edit calls, and what a draft keeps: the item's
 * text, price, category, images, place and pools (lists travel as JSON text, *JsonArr).
 */
open class PublishItem : Serializable {
    var itemId: Long? = null
    var sessionId: String? = null
    var clientPublisherType: String? = null
    var userId: Long? = null
    var userNick: String? = null
    var language: String? = null
    var title: String? = null
    var description: String? = null
    var tagsStr: String? = null
    var reservePrice: Long? = null
    var lowPrice: Long? = null
    var originPrice: Long? = null
    var currency: String? = null
    var free: Boolean? = null
    var noPrice: Boolean? = null
    var quantity: Int? = null
    var shipPrice: Long? = null
    var freeShipping: Boolean? = null
    var category: Long? = null
    var cateName: String? = null
    var modelCategory: Long? = null
    var itemPVPairsJsonArr: String? = null
    var imageInfosJsonArr: String? = null
    var fishPools: List<Pool>? = null
    var fishPoolsJsonArr: String? = null
    var provId: String? = null
    var provName: String? = null
    var cityId: String? = null
    var cityName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var placeId: String? = null
    var placeName: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
