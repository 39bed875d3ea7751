package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 非协议层的结构，用来提供上层使用的模型
 *
 * @param count 总数
 * @param hasMore 是否还有更多，true时需要请求下一页数据
 * @param messageList 消息会话列表数据
 */
class PageableMessageDataVO : Navigation, Serializable {
    /**
     * The defaults describe an empty page with no further pages when nothing is filled in.
     */
    var count: Int = 0
    var hasMore: Boolean = false
    var messageList: ArrayList<MessageDO> = arrayListOf()
    override fun toString(): String {
        return "PageableMessageDataVO(count=$count, hasMore=$hasMore, messageList=$messageList)"
    }
}
