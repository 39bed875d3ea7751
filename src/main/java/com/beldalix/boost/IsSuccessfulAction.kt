package com.beldalix.boost

import com.beldalix.core.util.ReportResult

/**
 * The report is non-null here, so unlike NotifyOnSuccessAction there is no null case.
 */
internal class IsSuccessfulAction : suspend (ReportResult) -> Boolean {
    override suspend fun invoke(report: ReportResult): Boolean {
        return report.success
    }
}
