/*
 * Gathers unrelated top-level helpers into one CommonUtils facade: blending colours, reporting
 * RxJava errors, writing string maps to preferences, starting activities from any context, reading
 * a trace id from response headers, keeping per-web-view state in a view tag, and checking a
 * process handle's id prefix. None of the functions reads another's output or needs a call order.
 */
@file:JvmMultifileClass
@file:JvmName("CommonUtils")

package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.web.IGFWebView
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.fleamarket.main.MainTabState
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
var cachedString: String? = null

fun blendColorWithAlpha(backgroundColor: Int, alphaFraction: Float, overlayColor: Int): Int {
    // Scales the overlay's own alpha before compositing, e.g. overlay alpha 255 with fraction 0.5
    // gives round(127.5) = 128, then that colour is laid over the background.
    return ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, Math.round(alphaFraction * Color.alpha(overlayColor))),
        backgroundColor
    )
}

fun reportUndeliverableError(th: Throwable?) {
    val error: Throwable = if (th == null) {
        NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else if (th !is OnErrorNotImplementedException && th !is MissingBackpressureException && th !is IllegalStateException && th !is NullPointerException && th !is IllegalArgumentException && th !is CompositeException) {
        UndeliverableException(th)
    } else {
        th
    }
    error.printStackTrace()
    val thread: Thread = Thread.currentThread()
    // Hands the error straight to the current thread's handler, which normally ends the app.
    thread.uncaughtExceptionHandler.uncaughtException(thread, error)
}

fun saveToPreferences(context: Context, name: String?, map: HashMap<String, String>) {
    val sharedPreferencesEdit: SharedPreferences.Editor? =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
    if (sharedPreferencesEdit != null) {
        // Adds or overwrites only the given keys; other entries in the file stay.
        for (key in map.keys) {
            sharedPreferencesEdit.putString(key, map.get(key))
        }

        // commit writes synchronously on the calling thread.
        sharedPreferencesEdit.commit()
    }
}

fun startActivitySafely(context: Context, intent: Intent) {
    if (context !is Activity) {
        // Starting an activity from a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

fun getEagleEyeTraceId(sink: Sink): String? {
    // Throws ClassCastException if the sink is not an MtopRsp.
    val rsp: MtopRsp = sink as MtopRsp
    var traceId: String? = null
    val map = rsp.headers
    if (map != null) {
        val strFirst: String? = (map["eagleeye-traceid"] as? List<*>)?.firstOrNull() as String?
        if (strFirst != null) {
            return strFirst
        }
    }
    if (map != null) {
        // Fallback header; the result is null when headers are absent or neither header has a
        // value.
        traceId = (map["x-eagleeye-id"] as? List<*>)?.firstOrNull() as String?
    }
    return traceId
}

fun getOrCreateWebViewState(webView: IGFWebView): MainTabState {
    val tag: Any? = webView.getTag(2131362469)
    // A tag of any other type counts as missing and is replaced.
    val store: MainTabState? = if (tag is MainTabState) tag else null
    var element: MainTabState? = store
    if (element == null) {
        element = MainTabState()
        element.visible = false
        element.extras = null
        webView.setTag(2131362469, element)
    }
    return element
}

fun hasFakePrefix(handle: ProcessHandle): kotlin.Boolean {
    return handle.id.startsWith("fake-")
}
