/*
 * Refreshes the current user's info from the request parameters, parsed as JsonUserInfo, and
 * reports whether the refresh returned info.
 */
package com.beldalix.boost.web.plugin

import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSONObject

/**
 * 刷新用户信息。
 *
 * - 解析方式：[JsonUserInfo]；
 * - 刷新方式：`IUser.refreshUserInfo`；
 * - 刷新返回结果时返回当前用户信息，否则返回失败。
 */
internal class RefreshUserInfoHandler : suspend (PluginHost, JSONObject) -> ResultCodes {

    override suspend fun invoke(ctx: PluginHost, params: JSONObject): ResultCodes {
        val requestUserInfo = JsonUserInfo(params, ctx)
        val userInfo = FleaMarketUtils.getUser(ctx).refreshUserInfo(requestUserInfo)
        // The returned info is only checked for null. The success block reads the user's info
        // again instead of using this value.
        return if (userInfo != null) {
            ApiResults.success(RefreshUserInfoSuccessBlock(ctx))
        } else {
            ApiResults.success(RefreshUserInfoFailureBlock)
        }
    }
}
