/*
 * Represents one chat message with its ids, content, timing, sender, receivers and extensions. It
 * defines three kinds of sameness. compareTo orders messages by send time. equals and hashCode
 * match on appMsgId, and equals also checks the content type. deepEquals compares nearly every
 * field. Because equals ignores most fields, a hash set or map keeps only one of two messages that
 * share an appMsgId and content type, even if their text or send time differ.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageDO : Navigation, Serializable, Comparable<MessageDO> {
    public var appMsgId: String? = null

    /**
     * 会话ID.
     */
    public var sessionId: Long? = null

    public var msgId: Long? = null

    public var content: MessageContent? = null

    public var sendTime: Long? = null

    public var senderId: Long? = null

    public var receiverIds: List<Long>? = null

    public var unreadCount: Int? = null

    public var extensions: Map<String, String>? = null

    public var fallbackContent: FallBackContent? = null

    /**
     * 最近一次消息修改时间.
     */
    public var gmtModified: Long? = null

    /**
     * Orders by send time ascending; a missing send time counts as 0.
     */
    override fun compareTo(other: MessageDO): Int {
        // Example: a null sendTime compared with 5 becomes 0 versus 5 and gives a negative result,
        // so messages without a time sort first; two null times compare as equal.
        return (sendTime ?: 0L).compareTo(other.sendTime ?: 0L)
    }

    /**
     * Compares all fields except fallbackContent and gmtModified.
     */
    public fun deepEquals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return other is MessageDO
                && appMsgId == other.appMsgId
                && sessionId == other.sessionId
                && msgId == other.msgId
                && content == other.content
                && sendTime == other.sendTime
                && senderId == other.senderId
                && receiverIds == other.receiverIds
                && unreadCount == other.unreadCount
                && extensions == other.extensions
    }

    /**
     * Two messages are equal when their content types and appMsgIds match.
     */
    override fun equals(other: Any?): Boolean {
        return other is MessageDO
                && content?.contentTypeEnum == other.content?.contentTypeEnum
                && appMsgId == other.appMsgId
    }

    /**
     * Hashes only appMsgId, which stays consistent with equals because equal messages always share
     * an appMsgId; a null appMsgId hashes to 0.
     */
    override fun hashCode(): Int {
        return appMsgId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MessageDO(appMsgId=$appMsgId, sessionId=$sessionId, msgId=$msgId, content=$content, sendTime=$sendTime, senderId=$senderId, receiverIds=$receiverIds, unreadCount=$unreadCount, extensions=$extensions)"
    }

    public companion object {
        public const val CLIENT_USE_EXTRA_SYNC_TYPE: String = "_client_use_extra_sync_type_"
    }
}
