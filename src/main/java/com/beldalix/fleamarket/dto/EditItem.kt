/*
 * Extends PublishItem with fields for editing a listing, such as suggested price bounds, display
 * price strings, hashtags, condition, image data and trade support.
 */
package com.beldalix.fleamarket.dto

import java.io.Serializable

open class EditItem : PublishItem(), Serializable {
    var itemPVPairs: String? = null
    var hashTags: String? = null
    var userAvatar: String? = null
    var conditionStatus: String? = null
    var suggestPrice: Long? = null
    var suggestMinPrice: Long? = null
    var suggestMaxPrice: Long? = null
    /**
     * This is the only field here that is not nullable. It defaults to false, so it stays false
     * until code sets it.
     */
    var confirmSensitiveContent = false
    /** Set on an announcement (a pool notice). */
    var setAnnouncement: Boolean? = null
    var imageInfos: String? = null
    var displayPrice: String? = null
    var displayPreviousPrice: String? = null
    var displayCurrentPrice: String? = null
    var itemType: String? = null
    var displayShipPrice: String? = null
    var supportTrade: Boolean? = null
}
