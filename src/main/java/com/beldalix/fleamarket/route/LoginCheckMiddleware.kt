/*
 * Route middleware that lets a route continue only when it doesn't need login or the user is
 * already logged in. A route needs login if it is in the fixed set or if options carry "loginNeed"
 * as Boolean true. Otherwise it starts the login flow and continues the chain only after
 * LoginSuccess.
 */
package com.beldalix.fleamarket.route

import android.app.Activity
import android.content.Context
import app.support.FleaMarketUtils
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.FailureResult
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer

object LoginCheckMiddleware : SdkInitializer {
    /** 路由登录检查中间件，自动判断命中路由，以及是否需要登录 */
    val loginRequiredRoutes = setOf(
        "beldalix://chat",
        "beldalix://publish",
        "beldalix://capturePublish",
        "beldalix://editPublish",
        "beldalix://publishGuide",
        "beldalix://agentChat",
        "beldalix://agent",
        "beldalix://agentHome",
        "beldalix://msg",
        "beldalix://notification",
        "beldalix://mine"
    )

    override suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        options: Map<String, Any>?,
        next: suspend (
            context: Context,
            route: String,
            params: Map<String, Any>?,
            options: Map<String, Any>?,
        ) -> Result2?
    ): Result2? {
        return if ((route !in loginRequiredRoutes && options?.get("loginNeed") != true) || moduleCenter(context).user().loginStatus is LoginStatus.LoggedIn) {
            next(context, route, params, options)
        } else {
            // Login needs an Activity, so with any other context the route fails without
            // prompting.
            val activity = context as? Activity ?: return FailureResult()
            val loginResult = FleaMarketUtils.loginUser(moduleCenter(context).user(), activity)
            // A non-success login result, or a null result from next, both become FailureResult.
            if (loginResult is LoginSuccess) {
                next(context, route, params, options)
            } else {
                null
            } ?: FailureResult()
        }
    }
}
