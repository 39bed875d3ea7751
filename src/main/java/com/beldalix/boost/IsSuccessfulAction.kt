/*
 * Reduces a report to its success flag, as a suspending predicate.
 */
package com.beldalix.boost

import com.beldalix.core.util.ReportResult2

internal class IsSuccessfulAction : suspend (ReportResult2) -> Boolean {
    override suspend fun invoke(report: ReportResult2): Boolean {
        return report.success
    }
}
