/*
 * Pairs a detail map with a success flag, exposing the map through the read-only Map type.
 */
package com.beldalix.core.util

class ReportResult2 constructor(detail: MutableMap<*,*>, resultStatus: Boolean) {
    val detail: Map<*,*>
    val success: Boolean
    init {
        this.detail=detail
        this.success=resultStatus
    }


}
