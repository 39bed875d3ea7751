/*
 * One flattened event entry; EventPreview sets a missing time to 0 and missing text to empty.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class EventPreviewItem(
    val itemId: Long,
    val startTime: Long,
    val eventName: String,
    val location: String
) : Navigation, Serializable
