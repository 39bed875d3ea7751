/*
 * Holds one page of session digests with a count and a hasMore flag; every field is nullable and
 * starts null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 会话列表数据结构
 */
class PageableDigestDataVO : Navigation, Serializable {
    var count: Int? = null
    var digestList: ArrayList<SessionDigestDO>? = null
    var hasMore: Boolean? = null

    override fun toString(): String {
        return "PageableDigestDataVO(count=$count, digestList=$digestList, hasMore=$hasMore)"
    }

    companion object
}
