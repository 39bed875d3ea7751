/*
 * Extension helpers that adapt platform and router calls. They cover a broadcast receiver scoped
 * to a view's attachment, a shared image loader configured once, a fixed preferences file, and
 * router calls that accept nullable maps and pass empty maps in their place.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.text.Spanned
import android.view.View
import coil.ImageLoader
import com.beldalix.boost.multimedia.image.AvatarComponentCallbacks
import com.beldalix.boost.multimedia.image.AvatarConfig
import com.beldalix.boost.web.plugin.RegisterEasyReceiverBlock
import com.beldalix.boost.web.plugin.WebBroadcast
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.util.registerBroadcastWhileAttached

/**
 * The filter always listens on one shared action, while the caller's action is handed to
 * RegisterEasyReceiverBlock to match; the returned function comes from
 * registerBroadcastWhileAttached.
 */
fun View.registerEasyReceiver(action: String, block: (WebBroadcast) -> Unit): () -> Unit {
    return registerBroadcastWhileAttached(IntentFilter().apply {
        addAction("com.easy.EASY_BROADCAST.ACTION")
    }, RegisterEasyReceiverBlock(action, WebBroadcast::class.java) { block(it as WebBroadcast) })
}

fun Context.getImageLoader(): ImageLoader {
    // The application context is stored on every call, before the once-only check.
    AvatarConfig.appContext = applicationContext
    // compareAndSet lets exactly one caller register the callbacks, even when several calls race.
    if (AvatarConfig.initialized.compareAndSet(false, true)) {
        registerComponentCallbacks(AvatarComponentCallbacks())
    }
    return AvatarConfig.imageLoader.value as ImageLoader
}

fun Context.getMessagingPrefs(): SharedPreferences {
    // Falls back to this context when applicationContext is null.
    val deviceContext = applicationContext ?: this
    return deviceContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}

fun IRouter.intentFor(
    context: Context,
    route: String,
    params: Map<String, Any?>? = null
): Intent? {
    // A null params becomes an empty map, and the last argument is always empty.
    return intentFor(context, route, params ?: emptyMap(), emptyMap())
}

suspend fun IRouter.openRoute(
    context: Context,
    route: String,
    params: Map<String, Any?>? = null,
    options: Map<String, Any?>? = null
): Any? {
    return open(context, route, params ?: emptyMap(), options ?: emptyMap())
}

suspend fun IRouter.openUrl(
    context: Context,
    pageUrl: String,
    result: LinkedHashMap<String, Any?>? = null,
    options: Map<String, Any?>? = null
): Any? {
    return openUrl(context, pageUrl, result ?: emptyMap(), options ?: emptyMap())
}

fun CharSequence?.hasSpanAt(span: Any, position: Int): Boolean {
    // Null or non-Spanned text gives false.
    return this is Spanned && getSpanStart(span) == position
}

