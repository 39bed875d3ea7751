/*
 * Posts the visit's trace info to VisitReporter2.lock, and skips this when it is null or empty.
 */
package com.beldalix.boost.visit

internal suspend fun reportTraceInfo(visitInfo: VisitInfoDO) {
    if (!visitInfo.traceInfo.isNullOrEmpty()) {
        VisitReporter2.lock.postValue(visitInfo.traceInfo)
    }
}
