/*
 * Tracks the app's single MainActivity and lets callers run code once it exists or while this
 * object's lifecycle is resumed. attachToContext records the first MainActivity and completes the
 * scope deferred with the capture time. For any other context, it registers activity callbacks on
 * the Application the first time. whenMainActivityCreated waits on that deferred, and
 * whenMainActivityAppeared watches the lifecycle registry this object exposes as a LifecycleOwner.
 * Both return a function that cancels the pending wait.
 */
package com.beldalix.fleamarket

import android.app.Application
import android.content.Context
import app.context.AppHelper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object Forerunner : LifecycleOwner {
    val mainActivity = AtomicReference<MainActivity?>()

    private val applicationInitialized = AtomicBoolean(false)

    /**
     * Created on first access, so a registry exists only after something reads lifecycle or this
     * field; no method here moves its state.
     */
    internal val lifecycleLazy = lazy { LifecycleRegistry(this) }

    override val lifecycle: Lifecycle
        get() = lifecycleLazy.value

    /**
     * Completed with the time a MainActivity was recorded, in milliseconds. Volatile, so a
     * replacement instance is seen by every thread.
     */
    @Volatile
    var scope = CompletableDeferred<Long>()

    @JvmStatic
    fun getCurrentActivity(): MainActivity? {
        return mainActivity.get()
    }

    @JvmStatic
    fun attachToContext(ctx: Context) {
        when (ctx) {
            is MainActivity -> {
                // One MainActivity is recorded at a time, until it is destroyed; other instances are
                // ignored.
                if (mainActivity.compareAndSet(null, ctx)) {
                    ctx.lifecycle.addObserver(MainLifecycleObserver())
                    // complete has no effect if the deferred is already completed, so the first
                    // recorded time is kept.
                    scope.complete(System.currentTimeMillis())
                    return
                }
            }
            else -> {
                // The compare-and-set lets only the first non-MainActivity context register the
                // callbacks, even with concurrent calls.
                if (applicationInitialized.compareAndSet(false, true)) {
                    val application = ctx.applicationContext as Application
                    val callbackBridge = ForerunnerActivityCallbacks(application)
                    AppHelper.registerLifecycleCallbacks(application, callbackBridge)
                }
            }
        }
    }

    @JvmStatic
    fun whenMainActivityCreated(ctx: Context, timeoutMillis: Long = Long.MAX_VALUE, block: (MainActivity) -> Unit): () -> Unit {
        // Fast path: block runs at once on the calling thread and a no-op cancel function is
        // returned.
        if (scope.isCompleted) {
            block.invoke(getCurrentActivity()!!)
            return {}
        }
        // Otherwise the wait runs on an IO thread, so block runs off the main thread. If the
        // deferred is not completed within timeoutMillis, withTimeout throws and block is skipped.
        // The default Long.MAX_VALUE sets no practical limit.
        val job = appEnv(ctx).coroutineScope.launch(Dispatchers.IO) {
            withTimeout(timeoutMillis) { scope.join() }
            block(getCurrentActivity()!!)
        }
        return { job.cancel() }
    }

    fun whenMainActivityAppeared(ctx: Context, block: (MainActivity) -> Unit): () -> Unit {
        val lifecycle = lifecycleLazy
        // Only RESUMED counts as appeared; in any other state, an observer holding block is added
        // and stays until the returned function removes it.
        if (lifecycle.value.currentState == Lifecycle.State.RESUMED) {
            block(getCurrentActivity()!!)
            return {}
        }
        val observer = ForeverObserver(block)
        lifecycle.value.addObserver(observer)
        return { lifecycle.value.removeObserver(observer) }
    }
}
