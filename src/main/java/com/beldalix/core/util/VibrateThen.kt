/*
 * Passes the result to the optional suspend callback and skips it when null.
 */
package com.beldalix.core.util

internal suspend fun vibrateThen(result: ReportResult2, then: (suspend (ReportResult2) -> Unit)?) {
    then?.invoke(result)
}
