/*
 * Runs a draft-map action on the main dispatcher and waits for it.
 */
package com.beldalix.boost.msg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveDraftTask(block: () -> Unit) {
    withContext(Dispatchers.Main){
        block()
    }
}
