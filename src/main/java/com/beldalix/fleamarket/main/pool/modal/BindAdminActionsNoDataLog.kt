/*
 * Supplies the log message used when the opened page returns no value.
 */
package com.beldalix.fleamarket.main.pool.modal

internal data object BindAdminActionsNoDataLog : () -> String {

    override fun invoke(): String {
        return "No available data return"
    }

}
