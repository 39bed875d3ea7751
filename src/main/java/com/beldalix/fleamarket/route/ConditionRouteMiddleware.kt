/*
 * Blocks the agentHome and agent routes unless the app version code is above 1311 and the country
 * code is HK or CN. A blocked route shows a toast and returns FailureResult without calling next,
 * and every other route goes straight to next.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.FailureResult
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.fleamarket.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 条件路由拦截组件
 */
object ConditionRouteMiddleware : SdkInitializer {

    override suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        extras: Map<String, Any>?,
        next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?
    ): Result2? {
        if (
            route == "beldalix://agentHome" || route == "beldalix://agent"
        ) {
            // 版本号大于 1311 且地区为 HK 或 CN 时才放行
            if (!(context.appEnv.appVersionCode > 1311L &&
                    (context.appEnv.countryCode == "HK" || context.appEnv.countryCode == "CN"))
            ) {
                // The toast is shown on the main thread; for example version 1311 in CN is
                // blocked, while 1312 in HK passes.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, R.string.upsupport_toast, Toast.LENGTH_SHORT).show()
                }
                return FailureResult()
            }
        }
        return next(context, route, params, extras)
    }
}
