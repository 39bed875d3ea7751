/*
 * Builds a log line with the activity's intent data URI for an invalid share query.
 */
package com.beldalix.fleamarket.common.share.share

class PrepareInvalidQueryLog(private val activity: ShareActivity) : () -> String {
    override fun invoke(): String {
        return "open share page with invalid query:${activity.intent.data}"
    }
}
