/*
 * Subscribes the observer to the model's permissionStatus via observeForever. With no lifecycle
 * owner, it receives every update until removeObserver is called with the same function.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.PermissionStatus

/**
 * 将权限状态观察者交给模型中权限状态的 LiveData。
 */
internal class ObservePermissionStatus(
    private val adapter: MediaGalleryAdapter,
    private val observer: (PermissionStatus) -> Unit
) : () -> Unit {
    override fun invoke() {
        adapter.model.permissionStatus.observeForever(observer)
    }
}
