/*
 * Kotlin extension helpers compiled into one JVM class named ExtensionsKt. The image loader
 * functions set up Coil with the receiver context before asking it for a loader. Strings and
 * primitive wrappers become plain text, and anything else is serialized through fastjson. Several
 * properties keep a LinkedHashSet in a tag slot, creating it on first read and returning that same
 * instance afterwards, so all callers share one set.
 */
@file:JvmName("ExtensionsKt")

package app.ext

import android.app.Activity
import android.content.Context
import coil.ImageLoader
import com.alibaba.fastjson.JSON
import com.beldalix.basics.router.ResultDispatcher
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.coil.Coil
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.Availability
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.LoginRejected

/**
 *  初始化并创建指定名称的图片加载器
 */
fun Context.buildImageLoader(
        name: String,
        configure: (ImageLoader.Builder.() -> Unit)?
): ImageLoader {
    Coil.initialize(this)
    return Coil.newLoader(name, configure)
}

/**
 *  初始化并获取默认图片加载器
 */
fun Context.getImageLoader(): ImageLoader {
    Coil.initialize(this)
    return Coil.imageLoader.value
}

fun Any.toJsonString(): String {
    return JSON.toJSONString(this)
}

/**
 *  基础类型直接转字符串，其余转为 JSON
 */
fun Any.asAnyToString(): String {
    // Only String, the number types, Boolean and Char skip JSON; the List, Set and Map branches
    // end the same way as else, e.g. 5 gives "5" while listOf(1, 2) gives "[1,2]".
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
                // A missing tag, or one holding a non-set value, is replaced by a new empty set
                // stored on the decor view.
                LinkedHashSet<Any?>().also {
                    window.decorView.setTag(2131362416, it)
                }
            }

/**
 *  模型上保存的路由 ID 集合
 */
val Availability.routeIdSet: MutableSet<Any?>
    get() = (this as BaseModel).tags["_igfRouteId_"] as? MutableSet<Any?> ?: run {
        // The cast throws if the receiver is not a BaseModel; an absent key gets a fresh
        // insertion-ordered set saved in tags.
        LinkedHashSet<Any?>().also {
            tags["_igfRouteId_"] = it
        }
    }

/**
 *  插件宿主对应的路由
 */
val PluginHost.router: IRouter
    get() = moduleCenter(context).router()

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
    // Does nothing unless a ResultDispatcher is stored under the key; a null loginRejected is
    // passed on as is.
    val tags = (this as BaseModel).tags
    (tags["_igfRouteSetResult_"] as? ResultDispatcher)?.deliverResults(loginRejected)
}
