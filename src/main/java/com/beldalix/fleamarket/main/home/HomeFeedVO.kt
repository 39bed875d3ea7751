/*
 * Wraps a recommended item, and optionally a banner image, as a serializable, navigable feed
 * entry. The entry keeps its own mutable counters and a derived string id. Equality and hashing
 * both use the id and the wrapped item.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import com.beldalix.core.util.md5
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class HomeFeedVO(
    var vo: RecommendItemVO,
    idPrefix: String = "",
    assignedId: String? = null,
    var banner: BannerImage? = null
) : Navigation, Serializable {

    /**
     * The counters start from the wrapped item's values but are held separately, so later bumps
     * such as the detail view count on click leave vo unchanged; a null collect count becomes 0.
     */
    var collectCnt: Int = vo.collectCnt ?: 0
    var collected: Boolean? = vo.collected
    var commentCnt: Int? = vo.commentCnt
    var pvCnt: Int? = vo.detailPvCnt

    /**
     * The id is the prefix, a dash, then the first non-null of assignedId, the banner URL's md5()
     * or the item id. For example, prefix "home" with itemId 42 and no banner gives "home-42".
     */
    val id: String = buildString {
        append(idPrefix)
        append('-')
        append(
            assignedId ?: banner?.url?.md5() ?: vo.itemId.toString()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HomeFeedVO) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (vo != other.vo) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = vo.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    companion object {
        const val BOTTOM_LOAD = "-100-loading"
    }

    /**
     * The bottom loading row is recognised by its id text. For example, idPrefix "-100" with
     * assignedId "loading" gives "-100-loading", which matches.
     */
    fun isBottomLoad(): Boolean {
        return id.contains(BOTTOM_LOAD)
    }
}
