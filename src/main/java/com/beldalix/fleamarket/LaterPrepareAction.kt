/*
 * Callback that takes a MainActivity and, through the stored context's launch extension, starts a
 * coroutine that prepares the message module with that context.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.launch
import com.beldalix.boost.msg.MsgManager
import com.beldalix.fleamarket.main.MainActivity

// MainActivity 就绪后，启动协程执行消息模块的准备工作。
internal class LaterPrepareAction(private val ctx: Context) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        ctx.launch {
            MsgManager.prepare(ctx)
        }
    }
}
