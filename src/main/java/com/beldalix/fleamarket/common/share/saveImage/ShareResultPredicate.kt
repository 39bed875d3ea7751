package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.core.util.ReportResult

internal class ShareResultPredicate {
    /**
     * A null result counts as failure, the same as success being false.
     */
    suspend operator fun invoke(result: ReportResult?): Boolean = result != null && result.success
}
