/*
 * Observer that forwards one kind of height to BaseChatContainer, selected by kind. Kind 0 handles
 * keyboard height and also stores it as pendingKeyboardHeight. Kind 1 resizes contentContainer to
 * fit above the input viewport and then re-scrolls the input. Any other kind re-applies the
 * current keyboard height to the content responder.
 */
package com.beldalix.boost.widget

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.EasyLayout
import androidx.lifecycle.Observer

/**
 * kind 0: keyboard height, 1: input viewport height, else: rendered content viewport height.
 */
class ContainerObserver(val container: BaseChatContainer, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Every branch requires a non-null Int, because the !! below throws on null.
        val kHeight = value as Int?

        when (kind) {
            0 -> {
                kHeight!!
                if (container.respondKeyboard.value == true) {
                    container.contentResponder.apply {
                        keyboardHeight = kHeight
                        applyKeyboardHeight(kHeight)
                    }
                    container.inputResponder.scrollByOffset(kHeight)
                }
                // The height is stored even when respondKeyboard is off, so
                // setRespondKeyboard(true) can replay it.
                container.pendingKeyboardHeight = kHeight
            }

            1 -> {
                kHeight!!
                // For example, a responder 1800 tall with an input viewport of 300 gives the
                // content frame a height of 1500. The resize is skipped before the responder has
                // been laid out (height 0) and when the height is already correct, which avoids an
                // extra layout request.
                val diff = container.contentResponder.height - kHeight
                if (container.contentResponder.height > 0 && container.contentContainer.layoutParams.height != diff) {
                    val layoutParams = container.contentContainer.layoutParams
                    layoutParams.height = diff
                    container.contentContainer.layoutParams = layoutParams
                }

                // The keyboard height is read from the watcher, and a missing watcher or value
                // counts as 0.
                val h =
                    (EasyLayout.getSoftKeyboardAnimWatcher(container.ctx as AppCompatActivity)?.data?.value as Int?) ?: 0
                container.inputResponder.scrollByOffset(h)
            }

            else -> {
                kHeight!!
                container.contentResponder.apply {
                    val h =
                        (EasyLayout.getSoftKeyboardAnimWatcher(container.ctx as AppCompatActivity)?.data?.value as Int?) ?: 0
                    keyboardHeight = h
                    applyKeyboardHeight(h)
                }
            }
        }
    }
}
