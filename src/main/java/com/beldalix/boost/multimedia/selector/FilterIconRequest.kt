/*
 * A shared function object that makes a filter icon request show the system info icon both while
 * loading and when loading fails.
 */
package com.beldalix.boost.multimedia.selector

import coil.request.ImageRequest

/**
 * 为滤镜图标请求设置系统信息图标资源。
 */
internal object FilterIconRequest : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(android.R.drawable.ic_menu_info_details)
        builder.error(android.R.drawable.ic_menu_info_details)
    }
}
