/*
 * Callback that takes a MainActivity and, through the stored context's launch extension, starts a
 * coroutine that warms up the web module with that context.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.launch
import com.beldalix.boost.web.WebWarmup
import com.beldalix.fleamarket.main.MainActivity

// MainActivity 就绪后，启动协程执行 web 模块的预热。
internal class LaterWarmupAction(private val ctx: Context) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        ctx.launch {
            WebWarmup.warmUp(ctx)
        }
    }
}
