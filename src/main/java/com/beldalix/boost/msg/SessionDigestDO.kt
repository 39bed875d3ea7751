/*
 * Holds one session's digest as mutable, nullable fields, and gives it value equality plus a sort
 * order. digestLastMsgTime is read from the extensions key of the same name and accepts either a
 * String or a Long; any other type gives null. Ordering goes by sessionType, then by top, then by
 * sortIndex, all ascending. isValid checks exactly the fields that compareTo unwraps with !!, so
 * only valid digests should be sorted.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * digest表示此会话的概要信息
 */
class SessionDigestDO : Serializable, Comparable<SessionDigestDO>, Navigation {

    companion object

    /**
     * 会话标识码
     */
    var sessionId: Long? = null

    /**
     * 会话类型
     */
    var sessionType: Int? = null

    /**
     * 会话关联用户id
     */
    var userId: Long? = null

    /**
     * 会话创建时间
     */
    var createTime: Long? = System.currentTimeMillis()

    /**
     * 会话更新时间
     */
    var modifiedTime: Long? = System.currentTimeMillis()

    var content: String? = null

    /**
     * 用于排序的索引值
     */
    var sortIndex: Long? = null

    /**
     * 会话状态
     */
    var status: Int? = null

    /**
     * 会话拓展参数Map
     */
    var extensions: Map<String, Any?>? = null

    /**
     * 会话数据标识位
     */
    var flags: Int? = null

    /**
     * 此会话中未读消息数
     */
    var unreadCount: Int? = null

    /**
     * 是否置顶会话
     */
    var top: Boolean? = null

    /**
     * 指定在digest中存储的上一次的消息时间，而非更新时间
     */
    val digestLastMsgTime: Long?
        get() = when (val direct = extensions?.get("digestLastMsgTime")) {
            is String -> direct.toLongOrNull()
            is Long -> direct
            else -> null
        }

    /**
     * Maps top == true to 1 and both false and null to 0, so a null top sorts the same as false.
     */
    private val topCmpVal: Int get() = if (top == true) 1 else 0

    /**
     * True only when every field that compareTo dereferences with !! is set.
     */
    fun isValid(): Boolean {
        return sessionId != null && sessionType != null && sortIndex != null
    }

    /**
     * Combines every field with the multiplier 31, and a null field adds 0. Int fields are added
     * directly, so sessionType 3 adds 3. The hashed fields are the same ones equals compares, so
     * equal digests get equal hashes.
     */
    override fun hashCode(): Int {
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (sessionType ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (modifiedTime?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (sortIndex?.hashCode() ?: 0)
        result = 31 * result + (status ?: 0)
        result = 31 * result + (extensions?.hashCode() ?: 0)
        result = 31 * result + (flags ?: 0)
        result = 31 * result + (unreadCount ?: 0)
        result = 31 * result + (top?.hashCode() ?: 0)
        // Both derived values come from extensions and top, which are already hashed, so they add
        // no new distinction.
        result = 31 * result + (digestLastMsgTime?.hashCode() ?: 0)
        result = 31 * result + topCmpVal
        return result
    }

    /**
     * Compares every stored field and both derived values, so two digests are equal only if all of
     * them match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionDigestDO) return false

        if (sessionId != other.sessionId) return false
        if (sessionType != other.sessionType) return false
        if (userId != other.userId) return false
        if (createTime != other.createTime) return false
        if (modifiedTime != other.modifiedTime) return false
        if (content != other.content) return false
        if (sortIndex != other.sortIndex) return false
        if (status != other.status) return false
        if (extensions != other.extensions) return false
        if (flags != other.flags) return false
        if (unreadCount != other.unreadCount) return false
        if (top != other.top) return false
        if (digestLastMsgTime != other.digestLastMsgTime) return false
        if (topCmpVal != other.topCmpVal) return false

        return true
    }

    /**
     * digestLastMsgTime is left out, though it can still be read from the printed extensions.
     */
    override fun toString(): String {
        return "SessionDigestDO(sessionId=$sessionId, sessionType=$sessionType, userId=$userId, createTime=$createTime, " +
                "modifiedTime=$modifiedTime, content=$content, sortIndex=$sortIndex, status=$status, extensions=$extensions, " +
                "flags=$flags, unreadCount=$unreadCount, top=$top, " +
                "topCmpVal=$topCmpVal)"
    }

    /**
     * Example: a has type 1, top true and sortIndex 5, and b has type 1, top null and sortIndex 9.
     * The types tie, and topCmpVal compares 1 with 0, so a sorts after b. Pinned digests therefore
     * come last in an ascending sort.
     */
    override fun compareTo(other: SessionDigestDO): Int {
        // A null sessionType on either side throws NullPointerException.
        var res = (this.sessionType!!).compareTo(other.sessionType!!)
        if (res!= 0) return res
        res = (this.topCmpVal).compareTo(other.topCmpVal)
        if (res!= 0) return res
        // Digests with equal type, top and sortIndex compare as 0 even when their sessionIds
        // differ.
        return (this.sortIndex!!).compareTo(other.sortIndex!!)
    }
}
