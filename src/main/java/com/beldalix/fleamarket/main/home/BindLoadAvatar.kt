/*
 * An avatar request passed through it gets a fixed error drawable and a circle-crop
 * transformation.
 */
package com.beldalix.fleamarket.main.home

import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.beldalix.fleamarket.main.R

/**
 * 绑定加载头像公共配置
 */
object BindLoadAvatar : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadAvatar: ImageRequest.Builder) {
        loadAvatar.error(R.drawable.bg_button)
        loadAvatar.transformations(CircleCropTransformation())
    }
}
