/*
 * Observer that stores the new media list as the second half of the mediator's pair and keeps the
 * current text; a null mediator value gives a null first.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.core.util.MainThreadMediator

/**
 * Function: PrepareSourcesListUpdate
 */
internal class PrepareSourcesListUpdate(
    private val thisApply: MainThreadMediator<Any?>
) : (List<ProcessHandle>?) -> Unit {
    override fun invoke(it: List<ProcessHandle>?) {
        thisApply.value = Pair((thisApply.value as Pair<*, *>?)?.first, it)
    }
}
