package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting continuation with all collected handles.
 */
internal fun allInCollector(
    scc: CancellableContinuation<List<ProcessHandle>>
): (List<ProcessHandle>) -> Unit = {
    scc.resumeWith(Result.success(it))
}
