/*
 * Declares the routing module: opening pages by scheme or by URL, and registering an activity, a
 * web scheme or a suspend route function for a scheme. It also builds intents, reads the scheme,
 * query and options back out of an intent, and registers middleware with dependencies. App links
 * and passing results back are covered too. The companion holds the scheme strings, the option
 * keys callers put into the opt map, and internal keys used only inside this module.
 */
package com.beldalix.core.ibasics

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.base.IModule
import kotlin.reflect.KClass

interface IRouter : IModule {
    companion object {
        const val UNSPECIFIED = "unspecified"

        /**
         * default web scheme protocol
         */
        const val SCHEME_WEB_DEFAULT = "beldalix://web"
        const val SCHEME_LOGIN = "beldalix://login"

        const val SCHEME_USER_PRIVACY_CONSENT = "beldalix://userPrivacyConsent"
        const val SCHEME_HOME = "beldalix://home"
        const val SCHEME_BLANK = "beldalix://aboutBlank"

        const val SCHEMA_BELDALIX_RESULT = "igoofishresult"
        /**
         * Its scheme part must stay equal to SCHEMA_BELDALIX_RESULT, so change both together.
         */
        const val GOOGLE_WEB_SIGNIN_RESULT_URL = "igoofishresult://googleWebSignIn"

        internal const val QUERY_BELDALIX_CLIENT_ROUTE = "beldalix_client_route"
        /**
         * These keys have internal visibility, so only the declaring module can use them to label
         * a route's scheme, URL, id, options and result flag.
         */
        internal const val KEY_SCHEME = "_igfRouteScheme_"
        internal const val KEY_URL = "_igfRouteUrl_"
        internal const val KEY_ROUTE_ID = "_igfRouteId_"
        internal const val KEY_OPT = "_igfRouteOptions_"
        internal const val KEY_SET_RESULT = "_igfRouteSetResult_"

        const val KEY_OPT_COMPAT = "options" //compat page input param key

        // 路由参数 - 动画
        const val OPT_KEY_ANIMATED = "animate"

        // 路由参数 - 拉起APP之后，当前页面是否退出
        const val OPT_KEY_FINISH_AFTER_OPEN = "finishAfterOpen"

        /**
         * Like the other OPT_KEY_ constants, this is a key for the opt map passed to open, openUrl
         * and intentFor.
         */
        const val OPT_KEY_POPUP_BEFORE_OPEN = "popBeforeOpen"

        // 路由参数 - 是否等待返回
        const val OPT_KEY_RESULT_AFTER_OPEN = "resultAfterOpen"

        // 实施 Scheme 跳转前,是否需要检查当前用户登录态
        const val OPT_KEY_LOGIN_NEED = "loginNeed"

        // 路由参数 - 宿主页面选择是否透明
        const val OPT_KEY_TRANSPARENT = "transparent"

        // 路由参数 - 键盘弹出后页面是否缩放
        const val OPT_KEY_RESIZE_ON_KEYBOARD_SHOWN = "resizeOnKeyboardShown"

    }

    /**
     * Overloaded below for Availability. Those overloads return a Boolean, while these return
     * nothing.
     */
    fun registerResult(act: Activity, result: Any)

    fun setResult(act: Activity, result: Any?)

    /**
     * 按 scheme 打开路由
     */
    suspend fun open(ctx: Context, scheme: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Result2

    /**
     * 按 url 打开路由
     */
    suspend fun openUrl(ctx: Context, url: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Result2

    /**
     * 注册 scheme 对应的 Activity
     */
    fun registerActivity(scheme: String, actClass: Class<out Activity>): Boolean

    /**
     * Maps the query carried by an intent onto an instance of target, or returns null. parseOpt
     * does the same for the options.
     */
    fun <T : Any> parseQuery(intent: Intent, target: KClass<T>): T?

    fun <T : Any> parseOpt(intent: Intent, target: KClass<T>): T?

    fun schemeOf(intent: Intent): String?

    fun queryOf(intent: Intent): JSONObject?

    /**
     * 返回目标意图
     */
    fun intentFor(ctx: Context, scheme: String, query: Map<String, Any?>?, opt: Map<String, Any?>?): Intent?

    fun hasMiddleWare(name: String): Boolean

    /**
     * 注册中间件
     * @param dependsOn 依赖的中间件
     * @param asName 中间件名称
     * @return 移除该中间件的函数
     */
    fun addMiddleWare(middleWare: SdkInitializer, dependsOn: Array<String>?, asName: String?): () -> Unit

    /**
     * 注册 scheme 对应的 web scheme
     */
    fun registerWeb(scheme: String, webScheme: String): Boolean

    /**
     * 注册 scheme 对应的路由函数
     */
    fun registerFun(scheme: String, route: suspend (ctx: Context, url: String, query: Map<String, Any?>?, opt: Map<String, Any?>?) -> Any?): Boolean

    /**
     * Returns whether the link was opened. resolveAppLink instead returns the matching Intent, or
     * null.
     */
    fun openAppLink(ctx: Context, appLink: String, packageName: String? = ""): Boolean

    fun resolveAppLink(ctx: Context, appLink: String, packageName: String? = ""): Intent?

    fun registerResult(model: Availability, result: Any): Boolean

    fun setResult(model: Availability, result: Any?): Boolean

    /**
     * Suspends and yields one of Safe, Unsafe or Unknown for the given URL.
     */
    suspend fun resolveUrlSecurity(ctx: Context, url: String): SecurityType

}
