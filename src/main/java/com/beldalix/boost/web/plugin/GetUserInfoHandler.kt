/*
 * Answers a user-info query by choosing one of two map-filling blocks from the current login
 * status, then handing that block to ApiResults.success.
 */
package com.beldalix.boost.web.plugin

import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.LoginStatus

/**
 * 查询用户信息：
 * - 已登录：返回当前用户的 id/name/nick/avatar 等信息；
 * - 未登录：返回 readCachedUserInfo() 读到的缓存信息（字段带 cached 前缀）。
 */
internal class GetUserInfoHandler : suspend (PluginHost, JSONObject) -> ResultCodes {

    override suspend fun invoke(ctx: PluginHost, params: JSONObject): ResultCodes {

        // Only the LoggedIn status counts as logged in. Any other status takes the cached branch,
        // whose map sets loggedIn to false.
        if (FleaMarketUtils.getUser(ctx).loginStatus is LoginStatus.LoggedIn) {
            return ApiResults.success(GetUserInfoLoggedInBlock(ctx))
        } else {
            // 未登录：fallback 到 readCachedUserInfo()，仍能拿到上次缓存的 userId 等基础信息
            val cacheUserInfo = FleaMarketUtils.getUser(ctx).readCachedUserInfo()
            return ApiResults.success(GetUserInfoCachedBlock(cacheUserInfo))
        }
    }
}
