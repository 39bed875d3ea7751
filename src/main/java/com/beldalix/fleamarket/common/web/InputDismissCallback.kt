/*
 * Dismissal callback for an input overlay that closes the keyboard, removes the overlay container
 * from the decor view, runs any registered back-cancel action, and resumes the waiting coroutine
 * with the given result, which may be null.
 */
package com.beldalix.fleamarket.common.web

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.beldalix.boost.web.IGFCoreWebView
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class InputDismissCallback(
    private val easyInput: IGFCoreWebView,
    private val container: FrameLayout,
    private val decorView: View,
    private val cancelProcessBackRef: AtomicReference<(()-> Unit)?>,
    private val scc: CancellableContinuation<InputInfo?>,
):((InputInfo?) -> Unit){

    // Hides the keyboard, detaches the input container and delivers the result.
    override fun invoke(info: InputInfo?) {
        val context: Context = easyInput.context
        // The token is read before the container is removed, because a detached view no longer has
        // one.
        val windowToken: IBinder = container.windowToken
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
        (decorView as? ViewGroup)?.removeView(container)
        // If nothing is registered, no cancel runs.
        cancelProcessBackRef.get()?.invoke()
        // Resuming an already resumed continuation throws IllegalStateException, so this must run
        // at most once.
        scc.resume(info)
    }
}
