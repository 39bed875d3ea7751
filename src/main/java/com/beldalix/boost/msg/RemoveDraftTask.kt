/*
 * Runs a draft-map action on the main dispatcher and waits until it completes.
 */
package com.beldalix.boost.msg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeDraftTask(block: () -> Unit) {
    withContext(Dispatchers.Main){
        block()
    }
}
