/*
 * On invoke, adds the stored observer to Forerunner's lifecycle, creating it on first access.
 */
package com.beldalix.fleamarket

private class WhenMainActivityAppearedObserve(
    private val observer: ForeverObserver,
) : () -> Unit {
    override fun invoke() {
        Forerunner.lifecycleLazy.value.addObserver(observer)
    }
}
