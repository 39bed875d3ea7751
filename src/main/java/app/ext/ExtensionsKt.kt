package app.ext

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spanned
import android.view.View
import android.widget.TextView
import coil.g_2
import coil.i_2
import com.alibaba.fastjson.JSON
import com.beldalix.basics.router.ResultDispatcher
import com.beldalix.boost.ModuleCenter
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.multimedia.image.coil.Coil
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.Availability
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.LoginRejected
import com.taobao.aranger.core.entity.Call
import com.taobao.aranger.exception.IPCException
import coroutine.CoroutineSymbol
import handler.LocalCallHandler
import handler.ProxyCallHandler
import handler.ServiceCallHandler
import ipc.CallHandler
import span.LayoutSpan
import span.ViewSpan
import kotlin.coroutines.Continuation

@JvmField
val modelHelper: InputView = InputView()

/**
 *  根据服务类型创建对应的调用处理器
 */
@Throws(IPCException::class)
fun Call.callHandler(): CallHandler {
    // Type 2 and any other value throw IPCException with code 13.
    return when (serviceWrapper.type) {
        0 -> LocalCallHandler(this)
        1 -> ProxyCallHandler(this)
        3 -> ServiceCallHandler(this)
        else -> throw IPCException(13, "Type ${serviceWrapper.type} is not supported.")
    }
}

/**
 *  初始化并创建指定名称的图片加载器
 */
fun Context.buildImageLoader(
        name: String,
        onError: ((Throwable) -> Unit)?
): i_2 {
    Coil.appContext
    Coil.initialize(this)
    return Coil.newLoader(name, onError)
}

/**
 *  初始化并获取默认图片加载器
 */
fun Context.getImageLoader(): g_2 {
    Coil.appContext
    Coil.initialize(this)
    return Coil.imageLoaderLazy.value
}

fun Any.toJsonString(): String {
    return JSON.toJSONString(this)
}

/**
 *  取回可复用的 continuation，无法复用时新建
 */
internal val Continuation<*>.cancellableContinuation: kotlinx.coroutines.h_2
    get() {
        if (this !is kotlinx.coroutines.internal.h_2) {
            return kotlinx.coroutines.h_2(1, this)
        }
        var claimed: kotlinx.coroutines.h_2? = null
        // Each pass reads the slot once. Null becomes the claimed marker and nothing is reused. A
        // stored instance is taken by compare-and-set. Any other value must be the marker or a
        // Throwable, and the loop re-reads until it changes.
        loop@ while (true) {
            val updater = kotlinx.coroutines.internal.h_2.u
            val state = updater.get(this)
            val reusableClaimed: CoroutineSymbol = kotlinx.coroutines.internal.a.c
            if (state == null) {
                updater.set(this, reusableClaimed)
                break
            }
            if (state is kotlinx.coroutines.h_2) {
                do {
                    if (updater.compareAndSet(this, state, reusableClaimed)) {
                        claimed = state
                        break@loop
                    }
                } while (updater.get(this) === state)
                continue
            }
            if (state !== reusableClaimed && state !is Throwable) {
                throw IllegalStateException("Inconsistent state $state")
            }
        }
        // Reuse a claimed instance only when E() accepts it; otherwise build a new one with 2.
        if (claimed != null && claimed.E()) {
            return claimed
        }
        return kotlinx.coroutines.h_2(2, this)
    }

/**
 *  基础类型直接转字符串，其余转为 JSON
 */
fun Any.asAnyToString(): String {
    // Strings come back unquoted, so "a" gives a, not "\"a\"".
    return when (this) {
        is String -> this
        is Int -> toString()
        is Long -> toString()
        is Double -> toString()
        is Float -> toString()
        is Boolean -> toString()
        is Char -> toString()
        is List<*> -> toJsonString()
        is Set<*> -> toJsonString()
        is Map<*, *> -> toJsonString()
        else -> toJsonString()
    }
}

/**
 *  DecorView 上保存的集合，不存在时创建
 */
val Activity.activities: MutableSet<Any?>
    get() = window.decorView.getTag(2131362416) as? MutableSet<Any?>
            ?: run {
                // Store the new set on the view so later reads return the same instance. A tag of
                // any other type is replaced.
                LinkedHashSet<Any?>().also {
                    window.decorView.setTag(2131362416, it)
                }
            }

/**
 *  模型上保存的路由 ID 集合
 */
val Availability.routeIdSet: MutableSet<Any?>
    get() = (this as BaseModel).tags["_igfRouteId_"] as? MutableSet<Any?> ?: run {
        // Throws ClassCastException for an Availability that is not a BaseModel.
        LinkedHashSet<Any?>().also {
            tags["_igfRouteId_"] = it
        }
    }

/**
 *  插件宿主对应的路由
 */
val PluginHost.router: IRouter
    get() = ModuleCenter.of(context()).router()

/**
 * 模型上保存的反注册集合
 */
val Availability.unregisterKeys: MutableSet<Any?>
    get() = (this as BaseModel).tags.let { map ->
        map["_Key_Unregisters_"] as? MutableSet<Any?> ?: run {
            LinkedHashSet<Any?>().also {
                map["_Key_Unregisters_"] = it
            }
        }
    }

/**
 *  分发路由设置的结果
 */
fun Availability.dispatchRouteSetResult(loginRejected: LoginRejected?) {
    val tags = (this as BaseModel).tags
    (tags["_igfRouteSetResult_"] as? ResultDispatcher)?.deliverResults(loginRejected)
}

/**
 *  文本可用宽度：优先取 span 中的布局或 TextView，否则取 canvas 宽度
 */
fun measure(canvas: Canvas, text: CharSequence?): Int {
    if (text is Spanned) {
        /* 首先尝试从span中获取布局 */
        val layoutSpans = text.getSpans(0, text.length, LayoutSpan::class.java)
        var view: View? = null
        val layout: Layout? = if (layoutSpans != null && layoutSpans.isNotEmpty()) {
            // Only the first span counts. A cleared reference gives null and falls through to the
            // next source.
            layoutSpans[0].reference.get() as Layout?
        } else {
            null
        }
        if (layout != null) {
            return layout.width
        }
        /* 再从span中获取TextView */
        val viewSpans = text.getSpans(0, text.length, ViewSpan::class.java)
        if (viewSpans != null && viewSpans.isNotEmpty()) {
            view = viewSpans[0].reference.get() as TextView?
        }
        if (view != null) {
            // For example, a width of 300 with padding of 16 and 24 gives 260.
            return view.width - view.paddingLeft - view.paddingRight
        }
    }
    return canvas.width
}
