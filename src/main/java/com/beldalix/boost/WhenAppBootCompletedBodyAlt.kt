package com.beldalix.boost

import android.content.Context

private suspend fun whenAppBootCompletedBodyAlt(context: Context, block: suspend () -> Unit) {
    context.moduleCenter().smartRunner.appBootCompleted.await()
    // Same order as whenAppBootCompletedBody: appBootCompleted.await() first, then the block.
    block()
}
