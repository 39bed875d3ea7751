/*
 * Writes a pair of the new text and the mediator's current list, using a null list when the
 * mediator holds null.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.core.util.MainThreadMediator

/**
 * Function: PrepareSourcesTextUpdate
 */
internal class PrepareSourcesTextUpdate(
    private val thisApply: MainThreadMediator<Any?>
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        thisApply.value = Pair(it, (thisApply.value as Pair<*, *>?)?.second)
    }
}
