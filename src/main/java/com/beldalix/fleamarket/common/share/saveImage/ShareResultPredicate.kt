/*
 * Treats a share report as successful only when it is non-null and its success flag is set.
 */
package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.core.util.ReportResult2

internal class ShareResultPredicate {
    suspend operator fun invoke(result: ReportResult2?): Boolean = result != null && result.success
}
