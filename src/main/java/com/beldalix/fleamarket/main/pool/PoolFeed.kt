/*
 * Wraps a recommended item with its pin state and a list id, and serves as a navigable,
 * serializable list entry. Equality and hashing depend only on vo, pin and id. The counters are
 * copied from vo at construction and can change afterwards without affecting equality. An id
 * containing one of the companion markers flags the entry as a bottom placeholder.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class PoolFeed @JvmOverloads constructor(
    var vo: RecommendItemVO,
    assignedId: String? = null,
    var pin: Boolean = false,
    // 本条目是否拥有额外的操作选项
    var hasMoreOption: Boolean = false,
    // 本条目的置顶操作人的昵称
    var pinOperatorNick: String? = null
) : Navigation, Serializable {
    companion object {
        internal const val FAKE_BOTTOM_LOADING = "-100-loading"
        internal const val FAKE_BOTTOM_NO_MORE = "-200-no-more"
        internal const val FAKE_BOTTOM_BLANK = "-300-blank"
    }

    /**
     * An assignedId takes precedence; otherwise the id is vo.itemId as a string.
     */
    val id: String = assignedId ?: vo.itemId.toString()
    /**
     * A null vo.collectCnt starts at 0.
     */
    var collectCnt = vo.collectCnt ?: 0
    var collected = vo.collected
    var commentCnt = vo.commentCnt
    var pvCnt = vo.detailPvCnt

    /**
     * Applies the same three checks as equals, but without the identity shortcut.
     */
    fun deepEquals(another: Any?): Boolean {
        if (another !is PoolFeed) {
            return false
        }

        if (this.vo != another.vo) {
            return false
        }

        if (this.pin != another.pin) {
            return false
        }

        if (this.id != another.id) {
            return false
        }

        return true
    }

    override fun equals(another: Any?): Boolean {
        if (this === another) {
            return true
        }

        if (another !is PoolFeed) {
            return false
        }

        if (this.vo != another.vo) {
            return false
        }

        if (this.pin != another.pin) {
            return false
        }

        if (this.id != another.id) {
            return false
        }

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal feeds always hash alike.
     */
    override fun hashCode(): Int {
        var result = vo.hashCode()
        result = 31 * result + pin.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    /**
     * This is a substring test, so any id that merely contains the marker counts.
     */
    fun isFakeBottomLoading() = id.contains(FAKE_BOTTOM_LOADING)

    fun isFakeBottomNoMore() = id.contains(FAKE_BOTTOM_NO_MORE)

    fun isFakeBottomBlank() = id.contains(FAKE_BOTTOM_BLANK)
}
