/*
 * Suspends while the model checks permission. Denied leads to requestSourceMedias, and any other
 * status leads to refreshSources.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.PermissionStatus

/**
 * 在视图绑定后根据权限状态触发重新加载资源或检测。
 */
internal suspend fun MediaGalleryAdapter.refreshOnBind() {
    if (model.checkPermissionStatus(activity) == PermissionStatus.Denied) {
        model.requestSourceMedias(activity)
    } else {
        model.refreshSources(activity)
    }
}
