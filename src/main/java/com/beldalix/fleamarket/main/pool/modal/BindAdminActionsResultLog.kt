/*
 * Builds the log line for the page's result text, only when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class BindAdminActionsResultLog(private val data: String) : () -> String {

    override fun invoke(): String {
        return "Result: $data"
    }

}
