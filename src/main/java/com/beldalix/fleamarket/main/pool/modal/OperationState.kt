/*
 * Lists the delete and unstar outcomes, each with in-progress, done and failed states.
 */
package com.beldalix.fleamarket.main.pool.modal

enum class OperationState {
    DELETED,
    DELETE_FAILED,
    DELETING,
    UNSTARRING,
    UNSTARRED,
    UNSTAR_FAILED
}
