/*
 * Singleton that supplies the fixed log message for a report click.
 */
package com.beldalix.fleamarket.common.share.share

object ReportClickLog : () -> String {
    override fun invoke(): String {
        return "User clicked: report"
    }
}
