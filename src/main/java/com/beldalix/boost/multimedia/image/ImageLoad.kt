/*
 * Extension helpers that build Coil image requests and hand them to a loader. The ImageView
 * variants bind each request to a lifecycle owner and to the view as target, pick a loader, and
 * enqueue the request. The suspend variants execute a request directly and return its result.
 * Avatar variants map blank URLs to null and use the avatar loader. loadSelfAvatar loads the
 * current user's avatar and, when logged out, waits for login events to reload it.
 */
package com.beldalix.boost.multimedia.image

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import app.bridge.getImageLoader as getAvatarImageLoader
import app.ext.getImageLoader
import coil.ImageLoader
import coil.dispose
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.target.ImageViewTarget
import com.beldalix.boost.R
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.IGFImage
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.I18nUtil
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/** coil相关扩展方法 */

/** 绑定可取消的Coil Request Listener，返回的函数用于解除绑定 */
fun ImageRequest.Builder.cancelAbleListener(listener: ImageRequest.Listener): () -> Unit {
    // The listener is held in an atomic reference that RequestForwarder reads on every callback.
    // Calling the returned function clears the reference, so later callbacks are dropped, but the
    // request itself is not cancelled.
    val ref = AtomicReference<ImageRequest.Listener?>(listener)
    this.listener(RequestForwarder(ref))
    return { ref.set(null) }
}

/** 取消Coil Request */
fun ImageView.cancelRequest() {
    dispose()
}

fun ImageView.load(data: Any?, loader: ImageLoader?,
                   builder: ImageRequest.Builder.() -> Unit): Disposable {
    val context = this.context
    val request =
        ImageRequest.Builder(context).apply {
            data(data)
            // An IGFImage with an assigned owner uses that owner. Otherwise the lifecycle of the
            // object findHostPage returns for this view is used.
            val lifecycleOwner = (this@load as? IGFImage)?.assignedLifecycleOwner ?: findHostPage(this@load)
            lifecycle(lifecycleOwner.lifecycle)
            target(ImageViewTarget(this@load))
            // The caller's builder runs after data, lifecycle and target are set, so it can
            // override any of them.
            builder()
        }.build()
    // 未指定loader时优先使用View自身提供的loader
    val loader = loader ?: (this as? ImageRequestExecutor)?.execute(request) ?: context.getImageLoader()
    // enqueue starts the request asynchronously; the returned Disposable can cancel it.
    return loader.enqueue(request)
}

/** 执行coil加载（suspend） */
suspend fun load(context: Context, data: String): ImageResult {
    return ImageRequest.Builder(context).apply {
        data(data)
    }.build().let {
        // Suspends until the default loader finishes. No target or lifecycle is set, so the result
        // is only returned, not displayed.
        context.getImageLoader().execute(it)
    }
}

/** 使用默认loader加载 */
fun ImageView.load(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}) {
    load(data, null, builder)
}

/**
 * Uses the avatar loader instead of the default one. Null, "" and "  " all become null request
 * data.
 */
suspend fun loadAvatar(context: Context, avatarUrl: String?): ImageResult {
    val optUrl: (String?) -> Any? = { url -> url?.takeIf { it.isNotBlank() } }
    val loader = context.getAvatarImageLoader()
    return ImageRequest.Builder(context).apply {
        data(optUrl(avatarUrl))
    }.build().let {
        loader.execute(it)
    }
}

fun ImageView.loadAvatar(
    avatarUrl: String?,
    block: ImageRequest.Builder.() -> Unit
) {
    // Same blank-to-null mapping as the suspend variant, but routed through the view load path, so
    // lifecycle and target binding still apply.
    val optUrl: (String?) -> Any? = { url -> url?.takeIf { it.isNotBlank() } }
    load(
        optUrl(avatarUrl),
        context.getAvatarImageLoader(), block
    )
}

/** Default load avatar */
fun ImageView.loadAvatar(
    avatarUrl: String?) {
    loadAvatar(avatarUrl) {}
}

fun ImageView.loadCountryIcon(countryCode: String) {
    // Codes are lowercased before matching, so "CA" and "ca" pick the same drawable. Unlisted
    // codes look up a drawable named country_icon_<code> at runtime.
    val localRes = when (countryCode.lowercase()) {
        "ca" -> R.drawable.country_icon_ca
        "cn" -> R.drawable.country_icon_cn
        "my" -> R.drawable.country_icon_my
        "sg" -> R.drawable.country_icon_sg
        "ph" -> R.drawable.country_icon_ph
        "jp" -> R.drawable.country_icon_jp
        "hk" -> R.drawable.country_icon_hk
        "mo" -> R.drawable.country_icon_mo
        "us" -> R.drawable.country_icon_us
        "au" -> R.drawable.country_icon_au
        "nz" -> R.drawable.country_icon_nz
        "fr" -> R.drawable.country_icon_fr
        "de" -> R.drawable.country_icon_de
        "it" -> R.drawable.country_icon_it
        "es" -> R.drawable.country_icon_es
        "th" -> R.drawable.country_icon_th
        "gb" -> R.drawable.country_icon_gb

        else -> {
            val resourceName = "country_icon_${countryCode.lowercase()}"
            val resourceId = context.resources.getIdentifier(
                resourceName,
                "drawable", context.packageName
            )
            // getIdentifier returns 0 when no drawable has that name, so the result becomes null
            // and the remote icon path is taken.
            if (resourceId > 0) resourceId else null
        }
    }

    if (localRes != null) {
        // 使用本地资源
        load(localRes) {
            // Only local drawables get the rounded-corner transformation; remote icons load
            // unchanged.
            transformations(LocalResourceRoundedCornersTransformation())
        }
    } else {
        // 本地资源不存在，尝试使用国家信息中的icon链接
        val countryInfo = I18nUtil.getCountryMap(context)[countryCode]
        countryInfo?.getString("icon")?.let {
            load(it) {}
        }
    }
}

/** 自动加载当前登录用户Avatar */
suspend fun loadSelfAvatar(html: ImageView, builder: ImageRequest.Builder.() -> Unit) {
    // The view's context must be an Activity, or this cast throws ClassCastException.
    val activity = html.context as Activity
    val curUserInfo = moduleCenter(activity).user().userInfo
    val headersToLoad = curUserInfo?.avatarUrl
    val ctx = html.context
    val loader = ctx.getAvatarImageLoader()
    // Every load goes through the view path with the avatar loader, so it follows the view's
    // lifecycle.
    val loadAvatar: (String?) -> Unit = { url -> html.load(url, loader, builder) }

    if(!headersToLoad.isNullOrEmpty()){
        loadAvatar.invoke(headersToLoad)
    }else if(moduleCenter(activity).user().loginStatus !is LoginStatus.LoggedIn) {
        // 未登录：先清空头像，登录后再加载
        loadAvatar.invoke(null)
        // The caller stays suspended here until the subscribed stream completes.
        // LoggedInFilterCollector drops non-LoggedIn statuses, so only LoggedIn events reach
        // LoginAvatarCollector, which reloads from the current user info.
        moduleCenter(activity).eventBus().subscribe(LoginStatus::class)
            .let { statuses -> flow<LoginStatus> { statuses.filterIsInstance<LoginStatus>().collect(LoggedInFilterCollector(this)) } }
            .collect(LoginAvatarCollector(loadAvatar, activity))
    }else{
        // 已登录但无头像：先刷新用户信息
        moduleCenter(activity).user().refreshUserInfo(null)
        // The URL is read again after refreshUserInfo returns; if it is still missing, null is
        // loaded.
        loadAvatar.invoke(moduleCenter(activity).user().userInfo?.avatarUrl)
    }
}

suspend fun loadSelfAvatar(html: ImageView) {
    loadSelfAvatar(html) {}
}

/**
 * Same request building as load, but with no loader argument and no Disposable returned, so the
 * caller cannot cancel through the result.
 */
fun ImageView.loadWithBuilder(data: Any?, builder: ImageRequest.Builder.() -> Unit) {
    val context = this.context
    val request =
        ImageRequest.Builder(context).apply {
            data(data)
            val lifecycleOwner = (this@loadWithBuilder as? IGFImage)?.assignedLifecycleOwner ?: findHostPage(this@loadWithBuilder)
            lifecycle(lifecycleOwner.lifecycle)
            target(ImageViewTarget(this@loadWithBuilder))
            builder()
        }.build()
    val loader =  (this as? ImageRequestExecutor)?.execute(request) ?: context.getImageLoader()
    loader.enqueue(request)
}
