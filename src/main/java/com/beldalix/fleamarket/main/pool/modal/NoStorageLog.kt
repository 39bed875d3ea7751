/*
 * A fixed log message, returned when invoked, for when no stored operation result exists.
 */
package com.beldalix.fleamarket.main.pool.modal

internal object NoStorageLog : () -> String {
    override fun invoke() : String = "No available operation result in local storage."
}
