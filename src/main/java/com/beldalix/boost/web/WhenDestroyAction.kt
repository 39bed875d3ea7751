/*
 * When invoked, removes the stored action from the picker's pending callbacks.
 */
package com.beldalix.boost.web

internal class WhenDestroyAction(
    private val picker: WebMediaPicker,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        picker.pendingCallbacks.remove(action)
    }
}
