package com.beldalix.boost

import android.content.Context

private suspend fun whenAppBootCompletedBody(context: Context, block: suspend () -> Unit) {
    context.moduleCenter().smartRunner.appBootCompleted.L()
    // The block starts only after appBootCompleted.L() returns; keep this order.
    block()
}
