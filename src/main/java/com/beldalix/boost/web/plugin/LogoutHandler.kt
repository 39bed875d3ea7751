/*
 * Logs out the current user, then returns a success result with no extra fields. If logout throws,
 * the return is skipped.
 */
package com.beldalix.boost.web.plugin

import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSONObject

/**
 * 退出登录：调用 `IUser.logout`，完成后返回成功。
 */
internal class LogoutHandler : suspend (PluginHost, JSONObject) -> ResultCodes {

    override suspend fun invoke(ctx: PluginHost, params: JSONObject): ResultCodes {
        FleaMarketUtils.getUser(ctx).logout()
        return ApiResults.success()
    }
}
