package com.beldalix.core.util

/**
 * Only forwards the result; a null callback makes this a no-op.
 */
internal suspend fun vibrateThen(result: ReportResult, then: (suspend (ReportResult) -> Unit)?) {
    then?.invoke(result)
}
