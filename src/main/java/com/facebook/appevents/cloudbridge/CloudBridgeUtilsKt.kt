/*
 * Small standalone helpers used across the app. They cover coroutine Job handling, building
 * analytics events from a map builder, delayed child-visibility notification, classifying the
 * active network connection, measuring views, persisting cloud-bridge credentials to private
 * shared preferences, and reading bounded numeric system properties. The functions share no state
 * with each other, and none needs to be called in any particular order.
 */
package com.facebook.appevents.cloudbridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import com.beldalix.boost.base.ChildrenVisibilityHost
import com.beldalix.core.ibasics.ActiveNetConnectType
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.util.DebugLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

@JvmField
var enabled = false

/**
 * If the context holds no Job, this does nothing; a null cause lets the Job use its default
 * cancellation exception.
 */
fun CoroutineContext.cancelJob(cause: CancellationException?) {
    val job = get(Job)
    job?.cancel(cause)
}

@OptIn(InternalCoroutinesApi::class)
fun CoroutineContext.ensureActive() {
    val job = get(Job)
    // A context without a Job never throws here. Only a Job that is no longer active, cancelled or
    // finished, raises its cancellation exception.
    if (job != null && !job.isActive) {
        throw job.getCancellationException()
    }
}

internal fun IUserTrack.trackEvent(
    eventName: String,
    block: LinkedHashMap<String, String?>.() -> Unit
) {
    // The builder fills an insertion-ordered map, and null values become empty strings before the
    // event is sent. For example, put("a", null) is sent as "a" to "".
    this.event(
        eventName,
        LinkedHashMap<String, String?>().apply(block).mapValues { it.value.orEmpty() }
    )
}

fun ChildrenVisibilityHost.notifyChildrenVisibilityChanged() {
    // When no notifier is set, the call is a no-op.
    childrenVisibilityChangedNotifier?.invoke()
}

internal fun ChildrenVisibilityHost.postChildrenVisibilityCheck() {
    // Posts to the container view's queue with a 250 ms delay, so the notification runs later on
    // the view's thread rather than inline.
    containerView.postDelayed({ notifyChildrenVisibilityChanged() }, 250)
}

fun getActiveNetConnectType(context: Context): ActiveNetConnectType {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // No active network gives None; a network whose capabilities cannot be read gives Unknown.
    val activeNetwork = cm.activeNetwork ?: return ActiveNetConnectType.None
    val nc = cm.getNetworkCapabilities(activeNetwork) ?: return ActiveNetConnectType.Unknown

    return when {
        // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular transports counts
        // as WiFi.
        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ActiveNetConnectType.WiFi

        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
            // Without READ_PHONE_STATE the data network type is not read, and the result is
            // MobileUnknown.
            if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_PHONE_STATE"
                ) != PackageManager.PERMISSION_GRANTED
            )
                return ActiveNetConnectType.MobileUnknown

            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The lint warning is suppressed because the permission check above returns early when
            // the permission is missing.
            @SuppressLint("MissingPermission")
            val networkType = telephonyManager.dataNetworkType
            // Maps the radio type to a generation, for example LTE to Mobile4G, HSPA to Mobile3G
            // and EDGE to Mobile2G; any unlisted type gives MobileUnknown.
            when (networkType) {
                TelephonyManager.NETWORK_TYPE_NR -> ActiveNetConnectType.Mobile5G
                TelephonyManager.NETWORK_TYPE_LTE -> ActiveNetConnectType.Mobile4G

                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD -> ActiveNetConnectType.Mobile3G

                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> ActiveNetConnectType.Mobile2G

                else -> ActiveNetConnectType.MobileUnknown
            }

        }

        else -> ActiveNetConnectType.Unknown
    }
}

fun CoroutineContext.requireJob(): Job {
    // Throws IllegalStateException naming the context when it has no Job.
    return get(Job) ?: throw IllegalStateException("Current context doesn't contain Job in it: $this")
}

fun measureView(view: View, width: Int, height: Int, mMode: Int, hMode: Int) {
    var w = width
    var h = height
    // Logs the size left from the previous measure pass, before this one runs.
    DebugLogger.log("measureView") { "\tdesired (w,h) ${view.measuredWidth},${view.measuredHeight}" }
    // A GONE view is measured at zero in both axes, whatever size was asked. For example, 300
    // AT_MOST becomes 0 AT_MOST.
    if (view.visibility == View.GONE) {
        w = 0
        h = 0
    }
    view.measure(
        View.MeasureSpec.makeMeasureSpec(w, mMode),
        View.MeasureSpec.makeMeasureSpec(h, hMode)
    )
    DebugLogger.log("measureView") { "\tactual (w,h) ${view.measuredWidth},${view.measuredHeight}" }
}

fun measureView(view: View, width: Int, height: Int) {
    // Both sizes act as upper bounds here.
    measureView(view, width, height, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
}

fun saveCloudBridgeCredentials(credentials: HashMap<String, Any?>) {
    val sharedPrefs = FacebookSdk.getApplicationContext()
        .getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", Context.MODE_PRIVATE)
        ?: return
    val dataset = credentials[SettingsAPIFields.DATASETID.rawValue]
    val url = credentials[SettingsAPIFields.URL.rawValue]
    val accessKey = credentials[SettingsAPIFields.ACCESSKEY.rawValue]
    // All three fields must be present; if any is missing, nothing is written.
    if (dataset == null || url == null || accessKey == null) {
        return
    }
    val editor = sharedPrefs.edit()
    // Values are stored via toString, so a non-string value such as a number is saved as text.
    editor.putString(SettingsAPIFields.DATASETID.rawValue, dataset.toString())
    editor.putString(SettingsAPIFields.URL.rawValue, url.toString())
    editor.putString(SettingsAPIFields.ACCESSKEY.rawValue, accessKey.toString())
    // apply updates the preferences in memory at once and writes to disk asynchronously.
    editor.apply()
    // the access key is masked so it never reaches the log
    Logger.log(LoggingBehavior.APP_EVENTS, "com.facebook.appevents.cloudbridge.d", " \n\n" +
        "Saving Cloudbridge settings from saved Prefs: \n" +
        "================\n" +
        " DATASETID: %s\n" +
        " URL: %s \n" +
        " ACCESSKEY: %s \n\n ", dataset, url, "****")
}

// Reads a numeric system property, falling back to the default when it is unset or unreadable.
internal fun getLongProperty(defaultValue: Long, minValue: Long, propertyName: String, maxValue: Long): Long {
    // A SecurityException on the read is treated like an unset property, so the default is
    // returned.
    val value = try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }
    if (value != null) {
        // A non-numeric value such as "abc" throws IllegalStateException instead of returning the
        // default.
        val parsed = value.toLongOrNull()
            ?: error("System property '$propertyName' has unrecognized value '$value'")
        // The range is inclusive; a value outside it, such as 0 with minValue 1, throws
        // IllegalStateException.
        check(parsed in minValue..maxValue) {
            "System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'"
        }
        return parsed
    }
    return defaultValue
}

/**
 * The Int bounds are widened to Long, so any value that passes the check fits in an Int and toInt
 * keeps it unchanged. Note that the wrapped function takes the default first and the property name
 * third.
 */
internal fun getIntProperty(
    propertyName: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
) = getLongProperty(defaultValue.toLong(), minValue.toLong(), propertyName, maxValue.toLong()).toInt()
