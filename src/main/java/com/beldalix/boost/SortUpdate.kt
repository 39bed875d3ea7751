package com.beldalix.boost

/**
 * Flow state recording which LoadTrigger caused the update.
 */
class SortUpdate(val updateBy: LoadTrigger) : FlowState()
