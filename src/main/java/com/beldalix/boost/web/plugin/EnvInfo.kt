/*
 * Builds a flat success payload for the calling web page, covering the app, OS, device, screen
 * insets, network environment and locale. Each value is read again on every call from the context,
 * Build constants, resources and the default time zone.
 */
package com.beldalix.boost.web.plugin

import android.os.Build
import com.beldalix.boost.appEnv
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.R
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.EasyLayout
import java.util.TimeZone
import kotlin.math.max

internal class EnvInfo {
    suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        return ApiResults.success {
            put("appVersion", ctx.context.appEnv.appVersionName)
            put("osVersion", Build.VERSION.SDK_INT)
            put("osName", "Android${Build.VERSION.RELEASE}")
            put("deviceModel", "${Build.MANUFACTURER}/${Build.MODEL}")
            put("os", "android")

            // Top inset is the larger of the status bar height and the cached window insets
            put("statusBar", max(EasyLayout.getStatusBarHeight(ctx.context), (EasyLayout.cachedInsets?.top ?: 0)))
            // Same value as statusBar; when no insets are cached, the status bar height alone is
            // used.
            put("safeAreaTop", max(EasyLayout.getStatusBarHeight(ctx.context), (EasyLayout.cachedInsets?.top ?: 0)))
            put("safeAreaBottom", EasyLayout.cachedInsets?.bottom ?: 0)
            // Both heights are dimension resources converted to whole pixels for the current
            // display.
            put("navbarHeight", ctx.context.resources.getDimensionPixelSize(R.dimen.common_nav_bar))
            put("tabbarHeight", ctx.context.resources.getDimensionPixelSize(R.dimen.common_tab_navigator_bar_height))

            // Only NetEnv.Release reports prod; every other environment reports pre.
            val env = when(ctx.context.appEnv.netEnv) {
                NetEnv.Release -> "prod"
                else -> "pre"
            }
            put("env", env)
            put("ttid", ctx.context.appEnv.ttid)
            // Offset in milliseconds for the current instant, so daylight saving is included; for
            // example, UTC+8 gives 28800000.
            put("timeZoneOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()))
            put("language", ctx.context.appEnv.language)
            put("country", ctx.context.appEnv.countryCode)

            put("currency", ctx.context.appEnv.currencyCode)
        }
    }
}
