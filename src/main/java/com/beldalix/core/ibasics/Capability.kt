package com.beldalix.core.ibasics

/**
 * A page the tracker knows: its id, the page object while it lives, and its tracking info.
 */
interface Capability {
    val utPageId: String

    val page: UtPageProvider?

    val spmInfo: StatusCodes
}
