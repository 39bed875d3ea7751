package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting continuation with the first collected handle, or null if there is none.
 */
internal fun singleCollector(
    scc: CancellableContinuation<ProcessHandle?>
): (List<ProcessHandle>) -> Unit = {
    scc.resumeWith(Result.success(it.firstOrNull()))
}
