/*
 * Wraps a recommended item as a home feed entry, seeding mutable view, collect and comment counts
 * from it, with the collect count defaulting to 0 when the item has none. Placeholder rows at the
 * bottom of the list are detected by marker substrings in the id.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class HomeFeed(var vo: RecommendItemVO, idPrefix: String = "", assignedId: String? = null) : Navigation,
    Serializable {

    companion object {
        // 特殊占位 feed 的 id 标记
        const val FAKE_BOTTOM_LOADING = "-100-loading"
        const val FAKE_BOTTOM_NO_MORE = "-200-no-more"
        const val FAKE_BOTTOM_BLANK = "-300-blank"
    }

    // 内容唯一标识, 由前缀和指定分配 ID (缺省为 itemId) 组成
    val id: String = "$idPrefix-${assignedId ?: vo.itemId}"
    var pvCnt: Int? = null
    var collected: Boolean? = vo.collected
    var collectCnt: Int = vo.collectCnt ?: 0
    var commentCnt: Int? = vo.commentCnt

    init {
        pvCnt = vo.detailPvCnt
    }

    fun isFakeBottomLoading(): Boolean {
        return id.contains(FAKE_BOTTOM_LOADING)
    }

    fun isFakeBottomNoMore(): Boolean {
        return id.contains(FAKE_BOTTOM_NO_MORE)
    }

    fun isFakeBottomBlank(): Boolean {
        return id.contains(FAKE_BOTTOM_BLANK)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeFeed) return false

        if (vo != other.vo) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only the id; equal feeds always share an id, so this stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
