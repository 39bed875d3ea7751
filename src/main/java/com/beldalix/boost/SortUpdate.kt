package com.beldalix.boost

/**
 * Flow state recording which SessionBoundRoute caused the update.
 */
class SortUpdate(val updateBy: SessionBoundRoute) : FlowState()
