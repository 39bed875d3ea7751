/*
 * Fills a response map for a logged-in caller. It sets loggedIn to true and copies each non-null
 * field of the user's current info under an unprefixed key, with avatarUrl stored as avatar.
 */
package com.beldalix.boost.web.plugin

import app.support.FleaMarketUtils

class GetUserInfoLoggedInBlock(private val ctx: PluginHost) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        success.put("loggedIn", true)
        // The user and its userInfo are fetched again for each field when invoke runs, not when
        // the block is built. A null userInfo leaves only loggedIn in the map.
        FleaMarketUtils.getUser(ctx).userInfo?.id?.let { success.put("id", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.name?.let { success.put("name", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.nick?.let { success.put("nick", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.avatarUrl?.let { success.put("avatar", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.gender?.let { success.put("gender", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.birthday?.let { success.put("birthday", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.phoneNumber?.let { success.put("phoneNumber", it) }
        FleaMarketUtils.getUser(ctx).userInfo?.bio?.let { success.put("bio", it) }
    }
}
