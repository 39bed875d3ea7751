/*
 * Runs a suspending block under a time limit: b throws TimeoutCancellationException when the limit
 * passes, while c returns null instead. Both reject non-positive limits first, then wrap the
 * caller's continuation and the limit in an I0_2 and hand it to a. That call either returns
 * COROUTINE_SUSPENDED, meaning the result arrives later through the continuation, or returns a
 * value at once.
 */
package kotlinx.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class J0_2 {
    companion object {
        // Schedules the timeout, then runs the block undispatched; a timeout raised by this coroutine does not escape as the state's cause.
        @JvmStatic
        fun a(coroutine: I0_2, block: Function2<Any?, Any?, Any?>): Any? {
            val timeoutHandle = K_2.c(coroutine.q.context).g(coroutine.r, coroutine, coroutine.p)
            coroutine.X(S_2(timeoutHandle, 0))
            var result: Any? = try {
                block.invoke(coroutine, coroutine)
            } catch (e_: Throwable) {
                q_2(e_, false)
            }
            // The block suspended, so its result will come later through the continuation.
            if (result === COROUTINE_SUSPENDED) {
                result = COROUTINE_SUSPENDED
            } else {
                val state = coroutine.V(result)
                if (state === E_2.n) {
                    result = COROUTINE_SUSPENDED
                } else if (state is q_2) {
                    val cause = state.a
                    // Any other cause, including a timeout belonging to a different I0_2, is
                    // rethrown; only this coroutine's own timeout falls through.
                    if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                        throw cause
                    }
                    // Even for its own timeout, a q_2 produced by the block itself still has its
                    // exception rethrown; otherwise result is returned unchanged.
                    if (result is q_2) {
                        throw result.a
                    }
                } else {
                    result = E_2.s(state)
                }
            }
            return result
        }

        @JvmStatic
        suspend fun b(timeMillis: Long, block: Function2<Any?, Any?, Any?>): Any? {
            // For example, b(0, block) throws at once and never calls the block.
            if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately")
            return suspendCoroutineUninterceptedOrReturn { uCont ->
                a(I0_2(timeMillis, uCont), block)
            }
        }

        @JvmStatic
        suspend fun c(timeMillis: Long, block: Function2<Any?, Any?, Any?>): Any? {
            // A zero or negative limit returns null without running the block.
            if (timeMillis <= 0L) return null
            var coroutine: I0_2? = null
            try {
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val timeoutCoroutine = I0_2(timeMillis, uCont)
                    coroutine = timeoutCoroutine
                    a(timeoutCoroutine, block)
                }
            } catch (e: TimeoutCancellationException) {
                // Identity check: a timeout carrying a different coroutine, such as one from an
                // enclosing b or c call, is rethrown, so outer limits still apply.
                if (e.coroutine === coroutine) {
                    return null
                }
                throw e
            }
        }
    }
}
