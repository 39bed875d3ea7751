/*
 * Carries an item listing as flat mutable fields for text, prices, quantity, location, pools and
 * several JSON arrays kept as raw strings. It is open so that subclasses can add fields, and it is
 * Serializable so that it can be stored or passed as one object.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

open class Item : Serializable,Navigation {
    var title: String? = null
    var description: String? = null
    var richDescription: String? = null
    var category: Long? = null
    var originPrice: Long? = null
    var reservePrice: Long? = null
    /**
     * Quantity starts at 1 rather than null, so an item built without setting it still counts as
     * one unit.
     */
    var quantity: Int? = 1
    var shipPrice: Long? = null
    /**
     * The image, property-value and pool data here are held as JSON array text, and nothing in
     * this class parses them.
     */
    var imageInfosJsonArr: String? = null
    var freeShipping: Boolean? = null
    var tagsStr: String? = null
    var itemPVPairsJsonArr: String? = null
    var fishPoolsJsonArr: String? = null
    /**
     * Holds pool data as a parsed list beside the JSON text in fishPoolsJsonArr. This class does
     * not keep the two in step.
     */
    var fishPools: List<Pool>? = null
    var setAnnouncement: Boolean? = null
    var language: String? = null
    var country: String? = null
    var provName: String? = null

    var provId: String? = null
    var cityName: String? = null
    var cityId: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var itemId: Long? = null
    var itemType: String? = null
    var cateName: String? = null
    var modelCategory: Long? = null
    var modelItemPVPairsJsonArr: String? = null
    var lowPrice: Long? = null
    /**
     * Unlike the other flags here, noPrice is non-null and defaults to true.
     */
    var noPrice: Boolean = true
    var currency: String? = null
    var clientPublisherType: String? = null
    var userNick: String? = null
    var displayShipPrice: String? = null
    var userId: Long? = null
    var placeId: String? = null
    var placeName: String? = null

    /**
     * Coordinates are kept as strings, so code that needs numbers must parse them.
     */
    var longitude: String? = null
    var latitude: String? = null
    var supportTrade: Boolean? = null
    var free: Boolean? = null
}
