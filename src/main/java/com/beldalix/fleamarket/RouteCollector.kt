/*
 * Builds the app's route table by handing URIs to callbacks supplied at construction: activity
 * routes map a URI to an Activity class, function routes map a URI to a suspend handler, and web
 * routes map a URI to a page URL. Nothing is registered until ready() is called, which runs
 * register() once per call. register() adds function and activity routes first, then five named
 * middlewares, then twelve web routes whose host depends on the network environment read from ctx.
 * Several URIs share one activity, so a single screen can be reached under more than one name.
 */
package com.beldalix.fleamarket

import android.app.Activity
import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.ReadyCallback
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.fleamarket.agent.AgentActivity
import com.beldalix.fleamarket.chat.ChatActivity
import com.beldalix.fleamarket.common.payment.AntomPayActivity
import com.beldalix.fleamarket.common.payment.AlroVelPayActivity
import com.beldalix.fleamarket.common.preview.MediaPreviewActivity
import com.beldalix.fleamarket.common.scan.QRCodeScanActivity
import com.beldalix.fleamarket.common.select.MediaSelectActivity
import com.beldalix.fleamarket.common.share.saveImage.SaveShareImageActivity
import com.beldalix.fleamarket.common.share.sendShare.SendShareActivity
import com.beldalix.fleamarket.common.share.share.ShareActivity
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.common.web.TransparentWebActivity
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import com.beldalix.fleamarket.post.anno.AnnoPostActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import com.beldalix.fleamarket.post.pool.PoolPostActivity
import com.beldalix.fleamarket.route.AppLinkRouteMiddleware
import com.beldalix.fleamarket.route.ConditionRouteMiddleware
import com.beldalix.fleamarket.route.LightLinkRouteMiddleware
import com.beldalix.fleamarket.route.LoginCheckMiddleware
import com.beldalix.fleamarket.route.WebRouteMiddleware

/**
 * Stores no routes itself; every entry goes through the lambdas, so whatever owns them decides
 * storage and how duplicate URIs are treated. The three register lambdas override members of
 * BaseRouteCollector and are also passed to its constructor. ctx is read only to pick the web
 * host, and addMiddleWare takes a middleware object, an optional string array and a name.
 */
class RouteCollector(
    val ctx: Context,
    override val registerFun: (String, suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?) -> Unit,
    override val registerAct: (String, Class<out Activity>) -> Unit,
    override val registerWeb: (String, String) -> Unit,
    val addMiddleWare: (SdkInitializer, Array<String>?, String) -> Unit,
) : BaseRouteCollector(registerFun, registerAct, registerWeb), ReadyCallback, Navigation {

    /**
     * Routes exist only after this hook runs; calling it again repeats every registration, with
     * the outcome left to the supplied lambdas.
     */
    override fun ready() {
        register()
    }

    /**
     * Order within this method is function and activity routes, then middlewares, then web routes;
     * only the web block varies with the environment.
     */
    override fun register() {
        // The only entry under the callback scheme; the handler reference must match the suspend
        // signature of context, URI and two nullable maps returning a value.
        registerFun("callback://fishpool.join.request/1.0", FishpoolJoinCallbackRoute::invoke)
        // Both agent URIs open the same AgentActivity.
        registerAct("beldalix://agent", AgentActivity::class.java)
        registerAct("beldalix://agentChat", AgentActivity::class.java)
        registerAct("beldalix://welcome", WelcomeActivity::class.java)
        registerFun("beldalix://aboutBlank", AboutBlankRoute::invoke)
        registerAct("beldalix://alroVelPay", AlroVelPayActivity::class.java)
        registerAct("beldalix://antomPay", AntomPayActivity::class.java)
        // scan and QRCodeScan are two names for one scanner activity.
        registerAct("beldalix://scan", QRCodeScanActivity::class.java)
        registerAct("beldalix://QRCodeScan", QRCodeScanActivity::class.java)
        registerAct("beldalix://sendShare", SendShareActivity::class.java)
        registerAct("beldalix://share", ShareActivity::class.java)
        registerAct("beldalix://saveShareImage", SaveShareImageActivity::class.java)
        registerAct("beldalix://mediaSelect", MediaSelectActivity::class.java)
        registerAct("beldalix://tWeb", TransparentWebActivity::class.java)
        registerAct("beldalix://cWeb", CommonWebActivity::class.java)
        registerAct("beldalix://mediaPreview", MediaPreviewActivity::class.java)
        registerFun("beldalix://publishGuide", PublishGuideRoute::invoke)
        // Six URIs, home through mine, all resolve to MainActivity.
        registerAct("beldalix://home", MainActivity::class.java)
        registerAct("beldalix://pool", MainActivity::class.java)
        registerAct("beldalix://agentHome", MainActivity::class.java)
        registerAct("beldalix://msg", MainActivity::class.java)
        registerAct("beldalix://notification", MainActivity::class.java)
        registerAct("beldalix://mine", MainActivity::class.java)
        registerAct("beldalix://poolDetail", PoolDetailActivity::class.java)
        // The function routes in this group run handler objects instead of opening an activity
        // directly.
        registerFun("beldalix://version", VersionRoute::invoke)
        registerFun("beldalix://appSystemSettings", AppSystemSettingsRoute::invoke)
        registerFun("beldalix://intent", IntentRoute::invoke)
        registerFun("beldalix://web", WebRoute::invoke)
        registerFun("beldalix://logDump", LogDumpRoute::invoke)
        registerAct("beldalix://chat", ChatActivity::class.java)
        registerAct("beldalix://generalSetting", GeneralSettingsActivity::class.java)
        registerAct("beldalix://pondAnnouncementPublish", AnnoPostActivity::class.java)
        // Four publish-related URIs share MainPostActivity, and the next two share
        // PoolPostActivity.
        registerAct("beldalix://publish", MainPostActivity::class.java)
        registerAct("beldalix://capturePublish", MainPostActivity::class.java)
        registerAct("beldalix://editPublish", MainPostActivity::class.java)
        registerAct("beldalix://postInfoPreEdit", MainPostActivity::class.java)
        registerAct("beldalix://fishpoolPublish", PoolPostActivity::class.java)
        registerAct("beldalix://poolCapturePublish", PoolPostActivity::class.java)
        registerFun("beldalix://userPrivacyConsent", UserPrivacyConsentRoute::invoke)
        // login and loginProfile both open LoginActivity.
        registerAct("beldalix://login", LoginActivity::class.java)
        registerAct("beldalix://loginProfile", LoginActivity::class.java)
        // All five middlewares are added in every environment, each with a null array argument and
        // a distinct name string.
        addMiddleWare(LoginCheckMiddleware, null, "LoginCheck")
        addMiddleWare(AppLinkRouteMiddleware, null, "AppLink")
        addMiddleWare(WebRouteMiddleware, null, "OpenWeb")
        addMiddleWare(LightLinkRouteMiddleware, null, "LightLink")
        addMiddleWare(ConditionRouteMiddleware, null, "Condition")
        // Daily and pre-release environments use the pre-release web pages
        if (ctx.appEnv().netEnv == NetEnv.Daily || ctx.appEnv().netEnv == NetEnv.PreRelease) {
            // Each web route maps a URI to a fixed page URL with no query string; both branches
            // list the same twelve URIs with identical paths.
            registerWeb("beldalix://search", "https://pre-h5-m.market.example/app/market-F2e/app-home/search")
            registerWeb("beldalix://notificationSettings", "https://pre-h5-m.market.example/app/market-F2e/market-setting/notification")
            registerWeb("beldalix://itemDetail", "https://pre-h5-m.market.example/app/market-F2e/market-detail-page/detail")
            registerWeb("beldalix://profile", "https://pre-h5-m.market.example/app/market-F2e/app-home/profile")

            // The address and cookie-setting pages follow the same host rule as the pages above.
            registerWeb("beldalix://addressSelect", "https://pre-h5-m.market.example/app/market-F2e/app-home/address-select")
            registerWeb("beldalix://addressMap", "https://pre-h5-m.market.example/app/market-F2e/app-home/address-map")
            registerWeb("beldalix://customizeCookieSettings", "https://pre-h5-m.market.example/app/market-F2e/market-setting/cookie-setting")


            // Order and payment result pages are mapped here; a URI added to only one branch would
            // be unroutable in the other environment.
            registerWeb("beldalix://fishPoolEventPublish", "https://pre-h5-m.market.example/app/market-F2e/market-events/publish")
            registerWeb("beldalix://orderDetail", "https://pre-h5-m.market.example/app/market-F2e/market-order-page/order")
            registerWeb("beldalix://createOrder", "https://pre-h5-m.market.example/app/market-F2e/market-order-page/create-order")
            registerWeb("beldalix://payResult", "https://pre-h5-m.market.example/app/market-F2e/market-order-page/pay-result")
            registerWeb("beldalix://payrollAuthorizationResult", "https://pre-h5-m.market.example/app/market-F2e/market-order-page/payroll-authorization-result")


        } else {
            // The production branch mirrors the pre-release list entry for entry, with only the
            // host prefix differing, for example search resolving to the h5-m host instead of
            // pre-h5-m.
            registerWeb("beldalix://search", "https://h5-m.market.example/app/market-F2e/app-home/search")
            registerWeb("beldalix://notificationSettings", "https://h5-m.market.example/app/market-F2e/market-setting/notification")
            registerWeb("beldalix://itemDetail", "https://h5-m.market.example/app/market-F2e/market-detail-page/detail")
            registerWeb("beldalix://profile", "https://h5-m.market.example/app/market-F2e/app-home/profile")

            registerWeb("beldalix://addressSelect", "https://h5-m.market.example/app/market-F2e/app-home/address-select")
            registerWeb("beldalix://addressMap", "https://h5-m.market.example/app/market-F2e/app-home/address-map")
            registerWeb("beldalix://customizeCookieSettings", "https://h5-m.market.example/app/market-F2e/market-setting/cookie-setting")


            // Keep these five order and event URIs in step with their pre-release counterparts
            // when editing either list.
            registerWeb("beldalix://fishPoolEventPublish", "https://h5-m.market.example/app/market-F2e/market-events/publish")
            registerWeb("beldalix://orderDetail", "https://h5-m.market.example/app/market-F2e/market-order-page/order")
            registerWeb("beldalix://createOrder", "https://h5-m.market.example/app/market-F2e/market-order-page/create-order")
            registerWeb("beldalix://payResult", "https://h5-m.market.example/app/market-F2e/market-order-page/pay-result")
            registerWeb("beldalix://payrollAuthorizationResult", "https://h5-m.market.example/app/market-F2e/market-order-page/payroll-authorization-result")
        }
    }
}
