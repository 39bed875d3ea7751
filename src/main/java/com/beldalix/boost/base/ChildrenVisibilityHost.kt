package com.beldalix.boost.base

import android.view.View

/* 子页面可见态宿主，持有容器视图与子页面可见态变化的通知回调 */
interface ChildrenVisibilityHost {
    val containerView: View

    /**
     * The no-argument callback run when child visibility changes.
     */
    var childrenVisibilityChangedNotifier: (() -> Unit)?
}
