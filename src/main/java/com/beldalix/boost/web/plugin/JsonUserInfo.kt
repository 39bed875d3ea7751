/*
 * Builds a UserInfo from a request JSON object, reading each profile field by its key once, at
 * construction. A null json yields null for all these fields.
 */
package com.beldalix.boost.web.plugin

import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.UserInfo

class JsonUserInfo(
    json: JSONObject?,
    ctx: PluginHost
) : UserInfo {
    /**
     * The id never comes from the JSON but from the current user's info, so any id key in the
     * request is ignored.
     */
    override val id: String? = FleaMarketUtils.getUser(ctx).userInfo?.id
    override val name: String? = json?.getString("name")
    override val nick: String? = json?.getString("nick")
    override val avatarUrl: String? = json?.getString("avatar")
    override val familyName: String? = json?.getString("familyName")
    override val givenName: String? = json?.getString("givenName")
    override val phoneNumber: String? = json?.getString("phoneNumber")
    override val gender: String? = json?.getString("gender")
    override val birthday: String? = json?.getString("birthday")
    override val bio: String? = json?.getString("bio")
}
