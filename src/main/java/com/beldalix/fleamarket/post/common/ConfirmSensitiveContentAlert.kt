/*
 * Holds the title and description of an alert about sensitive content as a serializable navigation
 * target, plus handlers for its buttons.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.core.base.Navigation
import java.io.Serializable

internal class ConfirmSensitiveContentAlert {
    internal data class AlertDialogInfo(
        val title: String,
        val desc: String,
    ) : Navigation, Serializable

    /**
     * Handlers that run an optional callback invoke nothing and return null when the callback is
     * null.
     */
    internal class NoOp : () -> Unit {
        override fun invoke() {
            // no op
        }
    }

    internal class CancelHandler(private val onCancel: (() -> Unit)?) : () -> Unit? {
        override fun invoke(): Unit? = onCancel?.invoke()
    }

    internal class NoOp2 : () -> Unit {
        override fun invoke() {
            // no op
        }
    }

    internal class ConfirmHandler(private val onConfirm: (() -> Unit)?) : () -> Unit? {
        override fun invoke(): Unit? = onConfirm?.invoke()
    }
}
