/*
 * Extends the recommendation item record with display text, engagement counters, collection state,
 * last sign-in data, event and pool member details and extension properties, and makes it
 * Serializable. equals, hashCode and toString each start from the parent's result, then fold in
 * the same fixed set of this class's fields, from userAvatar through starEvent.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.fleamarket.main.pool.domain.FishPoolEventInfo
import java.io.Serializable
import java.util.ArrayList

open class RecommendItemVO : RecommendItemDO(), Serializable {

    /**用户头像*/
    var userAvatar: String? = null

    var displayCurrentPrice: String? = null

    var displayPreviousPrice: String? = null

    var displayDiscount: String? = null

    var displayDistance: String? = null
    var conditionStatus: String? = null

    /**
     * Nullable flag with three states; null and false count as different values in equals.
     */
    var free: Boolean? = null

    /**
     * 收藏次数
     */
    var collectCnt: Int? = null

    /**
     * 评论次数
     */
    var commentCnt: Int? = null

    /**
     * 访问次数
     */
    var detailPvCnt: Int? = null

    /**
     * 是否收藏了
     */
    var collected: Boolean? = null

    var lastSignInAreaName: String? = null
    var lastSignInTimestamp: Long? = null

    var eventInfo: FishPoolEventInfo? = null

    /**
     * eventStatus, starOperatorNick, publishTimeStr and clientProps play no part in equals,
     * hashCode or toString, so items that differ only in them compare equal.
     */
    var eventStatus: Int? = null


    /**
     * 鱼塘成员头像列表
     */
    var randomMemberAvatars: List<String>? = ArrayList<String>()

    /**
     * 鱼塘成员数量
     */
    var memberCount: Long? = 0

    /**
     * 是否为星球事件
     */
    var starEvent: Boolean? = false

    /**星球运营者昵称*/
    var starOperatorNick: String? = null

    var publishTimeStr: String? = null

    /**扩展属性*/
    var clientProps: Map<String, String>? = null

    /**
     * Prints this class's fields, then a space and the parent's own toString output.
     */
    override fun toString(): String {
        return "RecommendItemVO(userAvatar=$userAvatar, displayCurrentPrice=$displayCurrentPrice, displayPreviousPrice=$displayPreviousPrice, displayDiscount=$displayDiscount, displayDistance=$displayDistance, conditionStatus=$conditionStatus, free=$free, collectCnt=$collectCnt, commentCnt=$commentCnt, detailPvCnt=$detailPvCnt, collected=$collected, lastSignInAreaName=$lastSignInAreaName, lastSignInTimestamp=$lastSignInTimestamp, eventInfo=$eventInfo, randomMemberAvatars=$randomMemberAvatars, memberCount=$memberCount, starEvent=$starEvent) ${super.toString()}"
    }

    /**
     * Checks identity, then type, then the parent's equals, and only then each field; nullable
     * fields match when both are null or both are equal. Two fresh instances with equal parent
     * state are equal, since both hold an empty avatar list, memberCount 0 and starEvent false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendItemVO) return false
        if (!super.equals(other)) return false

        if (userAvatar != other.userAvatar) return false
        if (displayCurrentPrice != other.displayCurrentPrice) return false
        if (displayPreviousPrice != other.displayPreviousPrice) return false
        if (displayDiscount != other.displayDiscount) return false
        if (displayDistance != other.displayDistance) return false
        if (conditionStatus != other.conditionStatus) return false
        if (free != other.free) return false
        if (collectCnt != other.collectCnt) return false
        if (commentCnt != other.commentCnt) return false
        if (detailPvCnt != other.detailPvCnt) return false
        if (collected != other.collected) return false
        if (lastSignInAreaName != other.lastSignInAreaName) return false
        if (lastSignInTimestamp != other.lastSignInTimestamp) return false
        if (eventInfo != other.eventInfo) return false
        // Lists match by content and order, so the same avatars in a different order make the
        // items unequal.
        if (randomMemberAvatars != other.randomMemberAvatars) return false
        if (memberCount != other.memberCount) return false
        if (starEvent != other.starEvent) return false

        return true
    }

    /**
     * Mirrors equals field by field so equal items share a hash: each step multiplies by 31 and
     * adds the field's hash, null adds 0, and overflow wraps around. With a parent hash of 1 and
     * userAvatar null, result is 31 after the first step.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (userAvatar?.hashCode() ?: 0)
        result = 31 * result + (displayCurrentPrice?.hashCode() ?: 0)
        result = 31 * result + (displayPreviousPrice?.hashCode() ?: 0)
        result = 31 * result + (displayDiscount?.hashCode() ?: 0)
        result = 31 * result + (displayDistance?.hashCode() ?: 0)
        result = 31 * result + (conditionStatus?.hashCode() ?: 0)
        result = 31 * result + (free?.hashCode() ?: 0)
        // Int counters add their own value, so a collectCnt of 5 adds 5.
        result = 31 * result + (collectCnt ?: 0)
        result = 31 * result + (commentCnt ?: 0)
        result = 31 * result + (detailPvCnt ?: 0)
        result = 31 * result + (collected?.hashCode() ?: 0)
        result = 31 * result + (lastSignInAreaName?.hashCode() ?: 0)
        result = 31 * result + (lastSignInTimestamp?.hashCode() ?: 0)
        result = 31 * result + (eventInfo?.hashCode() ?: 0)
        result = 31 * result + (randomMemberAvatars?.hashCode() ?: 0)
        result = 31 * result + (memberCount?.hashCode() ?: 0)
        result = 31 * result + (starEvent?.hashCode() ?: 0)
        return result
    }
}
