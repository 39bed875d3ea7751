/*
 * Wraps one SSE connection as a Reporter whose start and cancel share the worker flow, the
 * EventSource reference and the job set handed in by the creator. start runs block through
 * launcher and records the Job. cancel clears worker, sets the status to Canceled only when an
 * EventSource is present, then cancels each recorded job.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.Reporter
import com.beldalix.core.ibasics.ResultBase
import com.beldalix.core.ibasics.SSEStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.sse.EventSource

internal class HttpSseSession(
    /** SSE 连接当前状态 */
    @JvmSynthetic @JvmField val statusFlow: MutableStateFlow<SSEStatus>,
    val worker: AtomicReference<MutableSharedFlow<ResultBase>?>,
    private val callRef: AtomicReference<EventSource?>,
    private val jobs: LinkedHashSet<Job>,
    private val launcher: (suspend CoroutineScope.() -> Unit) -> Job,
    private val block: suspend () -> Unit
) : Reporter {
    /**
     * 取消当前连接及所有已启动的任务
     */
    override fun cancel() {
        worker.set(null)
        callRef.get()?.let {
            statusFlow.value = SSEStatus.Canceled
            it.cancel()
        }
        // Loops over an array copy, so the set itself is not iterated while it changes. A throw
        // from one job's cancel does not stop the remaining jobs.
        jobs.toTypedArray().forEach {
            try {
                it.cancel(null)
            } catch (e: Throwable) {
                // 忽略取消时的异常
            }
        }
    }

    /**
     * 开始连接
     *
     */
    override fun start() {
        val job = launcher { block() }
        jobs.add(job)
    }
}
