/*
 * Builds a log line from the model's user operations, which are computed only when the message is
 * invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel

internal class ModelResultLogMessage(private val model: EventListModel) : () -> String {

    override fun invoke(): String {
        return "User operation result: ${model.buildUserOperations()}"
    }
}
