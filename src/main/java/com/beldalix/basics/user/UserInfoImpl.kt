/*
 * Holds a mutable user profile and combines profiles. UserInfoImpl compares and hashes by all ten
 * fields, so two instances with equal values match as set members or map keys. Because every field
 * is a var, changing one after insertion changes the hash. mergedWith builds a new instance field
 * by field and prefers the newer profile's non-null values. hasId checks only that an id is set.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.UserInfo

class UserInfoImpl : UserInfo {
    override var id: String? = null
    override var name: String? = null
    override var nick: String? = null
    override var avatarUrl: String? = null
    override var familyName: String? = null
    override var givenName: String? = null
    override var phoneNumber: String? = null
    override var gender: String? = null
    override var birthday: String? = null
    override var bio: String? = null

    /**
     * Only another UserInfoImpl can be equal. A different UserInfo implementation with the same
     * values is not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoImpl) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (nick != other.nick) return false
        if (avatarUrl != other.avatarUrl) return false
        if (familyName != other.familyName) return false
        if (givenName != other.givenName) return false
        if (phoneNumber != other.phoneNumber) return false
        if (gender != other.gender) return false
        if (birthday != other.birthday) return false
        if (bio != other.bio) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in order with the multiplier 31, a null field adding 0, over the
        // same fields that equals compares.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (nick?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (familyName?.hashCode() ?: 0)
        result = 31 * result + (givenName?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + (bio?.hashCode() ?: 0)
        return result
    }
}

/** The user info names a user, so it can be merged into the current one without asking the server. */
internal val UserInfo.hasId: Boolean get() = id != null

/** This info with each field that newer has (non-null) taken from newer. */
internal fun UserInfo.mergedWith(newer: UserInfo?): UserInfoImpl = UserInfoImpl().also { m ->
    m.id = newer?.id ?: id
    // When newer is null, every field of this info is kept, and the code writes only to the new
    // instance. For example, name "a" merged with a newer name of null stays "a".
    m.name = newer?.name ?: name
    m.nick = newer?.nick ?: nick
    m.avatarUrl = newer?.avatarUrl ?: avatarUrl
    m.familyName = newer?.familyName ?: familyName
    m.givenName = newer?.givenName ?: givenName
    m.phoneNumber = newer?.phoneNumber ?: phoneNumber
    m.gender = newer?.gender ?: gender
    m.birthday = newer?.birthday ?: birthday
    m.bio = newer?.bio ?: bio
}
