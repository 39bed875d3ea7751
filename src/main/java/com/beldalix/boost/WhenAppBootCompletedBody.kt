package com.beldalix.boost

import android.content.Context

private suspend fun whenAppBootCompletedBody(context: Context, block: suspend () -> Unit) {
    context.moduleCenter().smartRunner.appBootCompleted.await()
    // The block starts only after appBootCompleted.await() returns; keep this order.
    block()
}
