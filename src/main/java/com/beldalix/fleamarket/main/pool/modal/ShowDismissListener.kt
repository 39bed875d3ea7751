/*
 * On dismiss, logs the model's user operations, then builds them again for onDismiss. The Void?
 * argument is ignored.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.util.DebugLogger

internal class ShowDismissListener(
    private val onDismiss: (EventUserOperations) -> Unit,
    private val model: EventListModel
) : (Void?) -> Unit {

    override fun invoke(it: Void?) {
        DebugLogger.log("FishPoolStarEventModal", false, { "User operation result: ${model.buildUserOperations()}" })
        onDismiss.invoke(model.buildUserOperations())
    }
}
