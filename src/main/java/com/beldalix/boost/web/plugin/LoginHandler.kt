/*
 * Starts a login for the current user and reports the outcome. Both outcomes go through
 * ApiResults.success, so a failure shows only as success false in the map.
 */
package com.beldalix.boost.web.plugin

import android.app.Activity
import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.LoginSuccess

/**
 * 发起登录：[FleaMarketUtils.loginUser]，登录成功时返回当前用户信息，否则返回失败。
 */
internal class LoginHandler : suspend (PluginHost, JSONObject) -> ResultCodes {

    override suspend fun invoke(ctx: PluginHost, params: JSONObject): ResultCodes {
        // The host is passed as an Activity only when it is one; otherwise loginUser receives
        // null.
        val result = FleaMarketUtils.loginUser(FleaMarketUtils.getUser(ctx), ctx as? Activity)
        return if (result is LoginSuccess) {
            ApiResults.success(LoginSuccessBlock(ctx))
        } else {
            ApiResults.success(LoginFailureBlock)
        }
    }
}
