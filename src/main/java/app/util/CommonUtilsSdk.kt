/*
 * Opens a payment target from a bridge result by trying a scheme URL, then an app link, then a
 * plain URL, and records the outcome as a monitor event. openPayment is the entry point. It
 * rejects a result whose three URLs are all empty, calls openPaymentUrl, retries once with no
 * package, and commits one event. openPaymentUrl falls back to openDefaultBrowser, which opens
 * either an in-app web page or a browser intent. Each of these returns an AppSettings holding an
 * opened flag and the name of the URL type that opened. The file also holds two unrelated helpers:
 * one unwraps a callable's result and one reads a themed color for a view.
 */
@file:JvmMultifileClass
@file:JvmName("CommonUtils")

package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.beldalix.core.util.DebugLogger
import colors.AccsBridge
import app.analytics2.MonitorEvent
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.web.IGFWebView
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.fleamarket.main.MainTabState
import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSFunction
import com.beldalix.quickjs.JSObject
import com.taobao.tao.log.LogLevel
import compat.Http3ProbeSender
import compat.InputView
import content.ColorResolver
import content.ColorStateUtils
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import logging.Logger2
import java.util.regex.Pattern
import kotlin.math.ceil
import logging.TraceLog
import nav.NavConstants
import org.json.JSONObject
import payment.AppSettings
import payment.BridgeResult
import reactive.CardHolder
import reactive.MultiMediaModel
import routing.Router2
import rxfunctions.ThrowingCallable
import solver.OrderingComparator
import tasks.AppState
import tasks.BitFlags
import tasks.LogQueue
import track.TrackEvent
import usertrack.ContentView
import web.BaseException

/**
 * newTask adds FLAG_ACTIVITY_NEW_TASK to each intent this path builds, and Android requires that
 * flag when the context is not an Activity. packageName limits only the scheme and app-link
 * intents.
 */
fun openPaymentUrl(
    context: Context,
    packageName: String?,
    schemeUrl: String?,
    appLinkUrl: String?,
    normalUrl: String?,
    openMode: String?,
    newTask: kotlin.Boolean
): AppSettings {
    // The attempts run in order: scheme URL, then app link, then the normal URL. Each step runs
    // only after the previous one throws.
    try {
        val intent: Intent = Intent("android.intent.action.VIEW", Uri.parse(schemeUrl))
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName)
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The next step is tried only if this call throws. If it returns normally, the attempt
        // counts as opened.
        startActivitySafely(context, intent)
        DebugLogger.log("BrowserUtils", "openPaymentMethod: with  schemeUrl")
        // The second value names the URL that opened, and openPayment reports it as openType.
        return AppSettings(true, "SchemeUrl")
    } catch (e: Exception) {
        // A null or empty scheme URL also lands here, but in that case nothing is logged.
        if (!TextUtils.isEmpty(schemeUrl)) {
            Logger2.logException("BrowserUtils._openPaymentMethod", e)
            DebugLogger.log("BrowserUtils", "openPaymentMethod: exception " + e.message)
        }
        if (!TextUtils.isEmpty(appLinkUrl)) {
            try {
                val intent2: Intent = Intent("android.intent.action.VIEW", Uri.parse(appLinkUrl))
                if (!TextUtils.isEmpty(packageName)) {
                    intent2.setPackage(packageName)
                }
                if (newTask) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivitySafely(context, intent2)
                DebugLogger.log("BrowserUtils", "openPaymentMethod: with  applinkUrl")
                return AppSettings(true, "AppLink")
            } catch (e2: Exception) {
                Logger2.logException("BrowserUtils.openWalletAppWithApplink", e2)
                // If the app link fails, the normal URL is tried only when it is non-empty.
                return if (!TextUtils.isEmpty(normalUrl)) {
                    // The browser result is returned unchanged, so a failure here is the method's
                    // final answer.
                    openDefaultBrowser(context, normalUrl, openMode, newTask)
                } else {
                    AppSettings(false, "Unknown")
                }
            }
        }
        // With no app link, the normal URL is tried. openDefaultBrowser reports failure for an
        // empty URL.
        return openDefaultBrowser(context, normalUrl, openMode, newTask)
    }
}

fun openPayment(context: Context, bridgeResult: BridgeResult): AppSettings {
    val event: MonitorEvent
    // With no URL at all, nothing is attempted and the failure event is sent at once.
    if (TextUtils.isEmpty(bridgeResult.normalUrl as String?) && TextUtils.isEmpty(bridgeResult.schemeUrl as String?) && TextUtils.isEmpty(
            bridgeResult.appLinkUrl as String?
        )
    ) {
        event = MonitorEvent("a3753.b101271.c388189.d513050")
        event.add("sdk_error_call_url_failed", "eventAlias")

        event.add(bridgeResult.redirectInfo as JSONObject?, "redirectInfo")

        event.add("error param", "errorMessage")

        event.add(bridgeResult.fromFastSdk, "fromFastSdk")

        event.commit()
        return AppSettings(false, "Unknown")
    } else {
        // The first attempt keeps the bridge's packageName, so only that package can take the
        // scheme or app-link intent.
        var result: AppSettings = openPaymentUrl(
            context,
            bridgeResult.packageName as String?,
            bridgeResult.schemeUrl as String?,
            bridgeResult.appLinkUrl as String?,
            bridgeResult.normalUrl as String?,
            bridgeResult.openMode as String?,
            bridgeResult.newTask
        )
        // A failed attempt is retried once without the package restriction, so any handler may
        // open the URL.
        if (!result.opened) {
            // openDefaultBrowser never sets a package. When the first pass has already failed at
            // the normal URL, the retry therefore repeats that same browser attempt.
            result = openPaymentUrl(
                context,
                null,
                bridgeResult.schemeUrl as String?,
                bridgeResult.appLinkUrl as String?,
                bridgeResult.normalUrl as String?,
                bridgeResult.openMode as String?,
                bridgeResult.newTask
            )
        }
        // Success and failure use different event ids. The failure event shares its id and alias
        // with the empty-URL case and differs only in errorMessage.
        if (result.opened) {
            event = MonitorEvent("a3753.b101271.c388189.d512355")
            event.add(result.openType, "openType")

            event.add(bridgeResult.redirectInfo as JSONObject?, "redirectInfo")

            event.add(bridgeResult.fromFastSdk, "fromFastSdk")
        } else {
            event = MonitorEvent("a3753.b101271.c388189.d513050")
            event.add("sdk_error_call_url_failed", "eventAlias")

            event.add(bridgeResult.redirectInfo as JSONObject?, "redirectInfo")

            event.add("openPaymentMethod failed", "errorMessage")

            event.add(bridgeResult.fromFastSdk, "fromFastSdk")
        }
        // Exactly one event, success or failure, is sent per call.
        event.commit()
        return result
    }
}

/**
 * Opens the normal URL. openMode "WEBVIEW" keeps it inside the app, and any other value hands it
 * to whatever app handles a VIEW intent.
 */
fun openDefaultBrowser(
    context: Context,
    url: String?,
    openMode: String?,
    newTask: kotlin.Boolean
): AppSettings {
    try {
        if (TextUtils.isEmpty(url)) {
            DebugLogger.log("BrowserUtils", "openPaymentMethod: normalUrl is null")
            return AppSettings(false, "Unknown")
        } else if ("WEBVIEW" == openMode) {
            // The URL is wrapped in BaseException and posted to the web-page route. The method
            // reports success as long as the post itself does not throw.
            Router2.instance.post(NavConstants.webPage, BaseException(url))
            return AppSettings(true, "NormalUrl")
        } else {
            // No package is set on this intent, so any app that can view the URL may handle it.
            val intent: Intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivitySafely(context, intent)
            DebugLogger.log("BrowserUtils", "openPaymentMethod: with  normalUrl")
            return AppSettings(true, "NormalUrl")
        }
    } catch (e: Exception) {
        // Any exception, from the router post or from starting the activity, yields a failure
        // result instead of propagating.
        Logger2.logException("BrowserUtils.openDefaultBrowser#1", e)
        DebugLogger.log("BrowserUtils", "openDefaultBrowser: exception " + e.message)
        return AppSettings(false, "Unknown")
    }
}

fun callSchedulerSafely(callable: ThrowingCallable<*>): MultiMediaModel {
    try {
        val objCall = callable.call()
        // A null result from the callable is rejected with this message.
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(
            objCall,
            "Scheduler Callable result can't be null"
        )
        // A non-null result of the wrong type fails this cast. ClassCastException is a
        // RuntimeException, so the catch below rethrows it as it is.
        return objCall as MultiMediaModel
    } catch (e: Throwable) {
        // Any throwable, including the null check above, is wrapped (unless it is already a
        // RuntimeException or Error) and thrown.
        throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(e)
    }
}

/**
 * Reads defaultStyleAttr from the view's theme and returns it as an int. The view's class name is
 * passed to AttrResolver.resolveOrThrow alongside the attribute.
 */
fun resolveViewThemeInt(defaultStyleAttr: Int, view: View): Int {
    val context: Context = view.context
    val typedValue: TypedValue = AttrResolver.resolveOrThrow(
        view.context,
        defaultStyleAttr,
        view.javaClass.canonicalName
    )
    // A non-zero resourceId means the attribute points at a resource, which is resolved to a color
    // through ColorResolver. Zero means the value is stored inline, such as a literal color, and
    // typedValue.data is returned directly.
    val mValue = if (typedValue.resourceId != 0) {
        val currentColorStateUtils = ColorStateUtils.lock
        ColorResolver.getColor(context, typedValue.resourceId)
    } else {
        typedValue.data
    }
    return mValue
}

