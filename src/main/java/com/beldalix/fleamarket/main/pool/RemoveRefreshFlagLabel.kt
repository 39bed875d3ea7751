/*
 * Builds a lazy log message naming the refresh flag being removed.
 */
package com.beldalix.fleamarket.main.pool

internal class RemoveRefreshFlagLabel
    (
    private val refreshFlag: String,
):() -> String {
    override fun invoke(): String {
        return "removeRefreshFlag:$refreshFlag"
    }

}
