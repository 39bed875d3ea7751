/*
 * Provides Context and Activity extensions that reach the app-wide environment and module center
 * by casting the application object, then route work through them.
 * ensureNotificationPermissionCompat picks a path by API level, checks the pop-up policy, and then
 * requests the permission, opens the settings page or posts a notification. It returns true, false
 * or null. The boot-completion helpers and global runners launch coroutines in scopes held
 * elsewhere. The navigation wrappers forward to the module center's router, and trackEvent sends
 * each event to GA and, for some names, to Facebook.
 */
package com.beldalix.boost

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.facebook.appevents.cloudbridge.trackEvent
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.base.fbEvent
import com.beldalix.boost.payment.PaymentResult
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.checkPermissions
import com.beldalix.core.util.requestPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This throws ClassCastException if the application object is not BeldaLix.
 */
val Context.appEnv: AppEnvironment
    get() = (applicationContext as BeldaLix).appEnv

/**
 * Uses the same cast as appEnv, so it fails the same way when the application object is another
 * class.
 */
val Context.moduleCenter: BoostModuleCenter
    get() = (applicationContext as BeldaLix).moduleCenter

/**
 * Function forms of the two properties above, returning the same objects.
 */
fun Context.appEnv(): AppEnvironment = appEnv

fun Context.moduleCenter(): BoostModuleCenter = moduleCenter

// Notification permission on API 33+: true if granted, false if a request or guide was shown,
// null if the pop-up policy does not allow asking now
suspend fun Activity.ensureNotificationPermission(policy: PopFatiguePolicy): Boolean? {
    val permission = Manifest.permission.POST_NOTIFICATIONS
    // 已获得通知权限
    val hasPermission = checkPermissions(this, arrayOf(permission)) {
        success
    } == true
    if (hasPermission) {
        return true
    }
    // 权限没有获得改如何处理
    if (checkAndSetPopPolicy(this, policy)) {
        DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限:  ${ policy.name } 满足弹框条件，开始尝试弹框和监听权限回调..." }
        val neverPop = checkAndSetNeverPopped(this)
        // 系统不允许弹系统权限弹窗时, 指导用户去系统设置页打开权限
        if (!neverPop && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // 引导用户去系统设置页打开通知权限
            DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限 ${ policy.name }: 满足自定义跳转系统权限开关页!" }
            openNotificationPermissionGuide(this, policy)
        } else {
            DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限 ${ policy.name } : 准备请求系统级权限弹框!" }
            moduleCenter.tracker.trackEvent("ShowSystemNotificationPermissionGuide") { put("ShowType", policy.name) }//添加权限弹框事件
            // The callback ignores the outcome, so the false returned here does not depend on what
            // the user picks.
            requestPermissions(arrayOf(permission)) { }
            return false
        }
        return false
    } else {
        return null
    }
}

// register notification permission for all api-level
suspend fun Activity.ensureNotificationPermissionCompat(policy: PopFatiguePolicy): Boolean? {

    DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限:  ${ policy.name } 开始检测..." }
    // Below API 33 there is no runtime notification permission, so only the app-level enabled
    // switch is checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return ensureNotificationPermission(policy)
    } else {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // 获取通知权限
            return true
        } else {
            if (checkAndSetPopPolicy(this, policy)) {
                DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限  ${ policy.name } 满足弹框条件，开始尝试弹框和监听权限回调..." }
                val neverPop = checkAndSetNeverPopped(this)
                // Without a runtime dialog, the choices are the settings page or posting the
                // notification below.
                if (!neverPop) {
                    DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限  ${ policy.name } 满足自定义跳转系统权限开关页!" }
                    // pre-api-level -> navigate to the system settings page
                    openNotificationPermissionGuide(this, policy)
                } else {
                    DebugLogger.log("ensureNotificationPermissionCompat", false) { "注册通知权限  ${ policy.name } 弹窗成功且权限失败并且弹框流程ok!" }
                    moduleCenter.tracker.trackEvent("ShowSystemNotificationPermissionGuide") { put("ShowType", policy.name) }//添加权限弹框事件
                    //添加通知栏通知
                    val pi = PendingIntent.getActivity(this, 0, Intent(Intent.ACTION_VIEW, Uri.parse("beldalix://home")), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    NotificationHelper(this, 0, NotificationChannels(this), "", "", pi).justPost()

                    return false
                }
                return false
            } else {
                return null
            }
        }
    }
}

/**
 * Does nothing when neither the given activity nor appEnv.currentActivity is an AppCompatActivity,
 * or when the chosen host is finishing or destroyed. The event is tracked on the caller's
 * dispatcher, and only startActivity is moved to the main thread.
 */
suspend fun openNotificationPermissionGuide(activity: Activity, policy: PopFatiguePolicy) {
    // falls back to the app's current activity when the caller is no AppCompatActivity
    val host = activity as? AppCompatActivity
        ?: activity.appEnv.currentActivity as? AppCompatActivity
        ?: return
    if (!host.isDestroyed && !host.isFinishing) {
        activity.moduleCenter.tracker.trackEvent("ShowNotificationPermissionGuide") { put("ShowType", policy.name) }
        withContext(Dispatchers.Main) {
            // leads the user to the app's system settings page to turn notifications on
            host.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}

/**
 * True once the appBootCompleted deferred holds a value, and it does not suspend.
 */
val Context.isAppBootCompleted: Boolean
    get() {
        return moduleCenter.state.appBootCompleted.isCompleted
    }


fun Context.setAppBootCompleted2(by: String) {
    moduleCenter.state.setAppBootCompleted(by)
}

/**
 * Launched in the lifecycle scope, so the wait is dropped if that lifecycle ends first. block runs
 * on Dispatchers.Default, not the main thread, and receives the value appBootCompleted yields.
 */
fun Context.whenAppBootCompleted(scope: LifecycleCoroutineScope, block: (String) -> Unit) {
    scope.launch(Dispatchers.Default) {
        block(moduleCenter.state.appBootCompleted.await())
    }
}

/**
 * Runs in the application-wide scope from appEnv, so the work is not tied to any activity's
 * lifecycle.
 */
fun Context.globalRun(block: suspend () -> Unit) {
    appEnv.coroutineScope.launch(Dispatchers.Default) {
        block()
    }
}

fun Context.globalRunUI(block: suspend () -> Unit) {
    appEnv.coroutineScope.launch(Dispatchers.Main) {
        block()
    }
}

/**
 * The caller chooses where the wait runs, for example by passing globalRun as runner. block still
 * gets the value awaited from appBootCompleted.
 */
fun Context.whenAppBootCompleted(runner: (suspend () -> Unit) -> Unit, block: (String) -> Unit) {
    runner {
        block(moduleCenter.state.appBootCompleted.await())
    }
}

fun Context.isCurrentUser(userId: Any): Boolean {
    // Both sides are compared as strings, so an Int 42 matches a user id "42". With no userInfo
    // the result is false.
    return moduleCenter.user.userInfo?.id == userId.toString()
}

fun Activity.setResult2(result: Any) {
    moduleCenter.router.registerResult(this, result)
}

fun Activity.setPaymentResult(result: PaymentResult?) {
    moduleCenter.router.setResult(this, result)
}

/**
 * The url goes through urlSigner before routing, and no extras are sent.
 */
suspend fun Context.openSignedUrl(url: String, params: Map<String, Any?>? = null): Any? {
    val signedUrl = moduleCenter.urlSigner.signUrl(url)
    return moduleCenter.router.openUrl(this, signedUrl, params, null)
}

suspend fun Context.openPage(path: String, params: Map<String, Any?>? = null, extras: Map<String, Any?>? = null): Any? {
    return moduleCenter.router.openUrl(this, path, params, extras)
}

suspend fun Context.openUrl(url: String, params: Map<String, Any?>? = null, extras: Map<String, Any?>? = null): Any? {
    return moduleCenter.router.openUrl(this, url, params, extras)
}

// The route calls of the pages: by scheme (open2, open), by url (openUrl2, openLink), and waiting
// for the page's result (openForResult).
suspend fun Context.open2(url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null): Result2 =
    moduleCenter.router.open(this, url, params, opt)

/**
 * An extension compiles to a static method that takes the receiver as its first parameter, so this
 * top-level twin would clash on the JVM without its own name.
 */
@JvmName("open2Of")
suspend fun open2(ctx: Context, url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null) = ctx.open2(url, params, opt)

suspend fun Context.open(url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null) = open2(url, params, opt)

@JvmName("openOf")
suspend fun open(ctx: Context, url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null) = ctx.open2(url, params, opt)

suspend fun Context.openUrl2(url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null): Result2 =
    moduleCenter.router.openUrl(this, url, params, opt)

@JvmName("openUrl2Of")
suspend fun openUrl2(ctx: Context, url: String, params: Map<String, Any?>? = null, opt: Map<String, Any?>? = null) = ctx.openUrl2(url, params, opt)

/**
 * Opens the link with no params or options.
 */
suspend fun openLink(ctx: Context, link: String) = ctx.openUrl2(link)

// The page's own result, once it closes (resultAfterOpen would answer as soon as it opens).
suspend fun Context.openForResult(url: String, params: Map<String, Any?>? = null): Result2 = open2(url, params)

@JvmName("openForResultOf")
suspend fun openForResult(ctx: Context, url: String, params: Map<String, Any?>? = null) = ctx.openForResult(url, params)

suspend fun Activity.whenEnvReady(block: suspend (Any?) -> Unit) {
    // Suspends until envReadyDeferred completes and hands its value to block. Like appEnv, it
    // throws ClassCastException when the application object is another class.
    val env = (applicationContext as BeldaLix).envReadyDeferred.await()
    block(env)
}

fun trackEvent(ctx: Context, eventName: String, args: Map<String, Any?>?) {
    // Every value is turned into a string, so 3 becomes "3" and null becomes "null". A null args
    // map stays null.
    val map = args?.mapValues { "${it.value}" }
    ctx.moduleCenter.tracker.gaEvent(eventName, map)

    // GA always gets the event. Facebook gets renamed events for three names, and any other name
    // only when ctx is a BaseActivity.
    when (eventName) {
        "post" -> {
            // "post" fires two Facebook events, and the first carries no parameters.
            ctx.fbEvent("post", null)
            ctx.fbEvent("CustomizeProduct", map)
        }
        "purchase" -> {
            ctx.fbEvent("fb_mobile_purchase", map)
        }
        "sign_up" -> {
            ctx.fbEvent("fb_mobile_complete_registration", map)
        }
        else -> {
            (ctx as? BaseActivity)?.apply {
                fbEvent(eventName, map)
            }
        }
    }
}

/**
 * 打开应用市场
 */
fun AppCompatActivity.openAppMarket() {
    val pkgName = this@openAppMarket.packageName
    // replace removes every ".debug" anywhere in the name, so com.beldalix.boost.debug becomes
    // com.beldalix.boost for the store listing.
    val uri = Uri.parse("market://details?id=${pkgName.replace(".debug", "")}")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    runCatching {
        startActivity(intent)
    }
}
