/*
 * Base for recommendation objects whose equality and hash depend only on the itemTrackParams map.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

open class RecommendBaseDO : Navigation, Serializable {
    var itemTrackParams: MutableMap<String?, String?>? = null
    /**
     * Any two RecommendBaseDO instances, subclasses included, are equal when their maps are equal
     * by content or both null. Fields that subclasses add are ignored.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is RecommendBaseDO) {
            return false
        }
        return if (itemTrackParams != o.itemTrackParams) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // A null map hashes to 0, which keeps this consistent with equals for two null maps.
        return if (itemTrackParams != null) itemTrackParams.hashCode() else 0
    }
}
