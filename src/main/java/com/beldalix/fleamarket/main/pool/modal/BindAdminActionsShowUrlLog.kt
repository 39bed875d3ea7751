/*
 * Builds the log line naming the URL about to be opened, only when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class BindAdminActionsShowUrlLog(private val url: String) : () -> String {

    override fun invoke(): String {
        return "Show event modal with url: $url"
    }

}
