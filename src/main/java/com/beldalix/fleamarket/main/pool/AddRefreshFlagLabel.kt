/*
 * Builds a lazy log message naming the refresh flag being added.
 */
package com.beldalix.fleamarket.main.pool

internal class AddRefreshFlagLabel
    (
    private val refreshFlag: String,
):() -> String {
    override fun invoke(): String {
        return "addRefreshFlag:$refreshFlag"
    }

}
