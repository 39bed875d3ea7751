/*
 * Fills a response map for a caller who is not logged in. It always sets loggedIn to false, then
 * copies each non-null field of the cached user info under a key prefixed with cached.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.core.ibasics.UserInfo

class GetUserInfoCachedBlock(private val cacheUserInfo: UserInfo?) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        success.put("loggedIn", false)
        // A null cacheUserInfo skips every line below, so the map holds only loggedIn.
        cacheUserInfo?.id?.let { success.put("cachedId", it) }
        cacheUserInfo?.name?.let { success.put("cachedName", it) }
        cacheUserInfo?.nick?.let { success.put("cachedNick", it) }
        cacheUserInfo?.avatarUrl?.let { success.put("cachedAvatar", it) }
        cacheUserInfo?.gender?.let { success.put("cachedGender", it) }
        cacheUserInfo?.birthday?.let { success.put("cachedBirthday", it) }
        cacheUserInfo?.phoneNumber?.let { success.put("cachedPhoneNumber", it) }
        cacheUserInfo?.bio?.let { success.put("cachedBio", it) }
    }
}
