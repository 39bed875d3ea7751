package com.beldalix.boost.multimedia.image

import android.widget.ImageView
import coil.request.ImageRequest

/** Loads data (a url, uri or resource) with the default loader; onLoaded runs once it shows. */
fun ImageView.loadInto(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}, onLoaded: (() -> Unit)? = null) =
    load(data) {
        if (onLoaded != null) listener(onSuccess = { _, _ -> onLoaded() })
        builder()
    }

/** Loads a thumbnail: a remote url is asked for in its small size. */
fun ImageView.loadSmall(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}) =
    load((data as? String)?.let(SmallImageUrl) ?: data, builder)

/** Loads an avatar with the default avatar as placeholder and on error. */
fun ImageView.loadAvatarDefault(url: String?) = loadAvatar(url, AvatarRequestBuilder)

fun ImageView.loadUrl(url: String?) = load(url)
