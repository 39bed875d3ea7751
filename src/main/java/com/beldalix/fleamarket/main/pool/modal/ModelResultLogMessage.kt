package com.beldalix.fleamarket.main.pool.modal

/**
 * Calls buildUserOperations only when the message text is requested.
 */
internal class ModelResultLogMessage(private val model: EventListModel) : () -> String {

    override fun invoke(): String {
        return "User operation result: ${model.buildUserOperations()}"
    }
}
