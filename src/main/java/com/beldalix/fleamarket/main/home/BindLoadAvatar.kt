package com.beldalix.fleamarket.main.home

import coil.request.h_2
import transforms.CircleCropTransform

/**
 * 绑定加载头像公共配置
 */
object BindLoadAvatar : (h_2) -> Unit {
    /**
     * Shared by every avatar load: the same drawable and a circle-crop transform.
     */
    override fun invoke(loadAvatar: h_2) {
        loadAvatar.b(R.drawable.bg_button)
        loadAvatar.f(CircleCropTransform())
    }
}
