/*
 * Subscribes the observer to the model's selectFilterKey with observeForever, with no lifecycle
 * bound.
 */
package com.beldalix.boost.multimedia.selector

/**
 * 将滤镜选中观察者交给模型中选中滤镜的 LiveData。
 */
internal class ObserveFilterSelection(
    private val adapter: FilterAdapter,
    private val observer: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        adapter.model.selectFilterKey.observeForever(observer)
    }
}
