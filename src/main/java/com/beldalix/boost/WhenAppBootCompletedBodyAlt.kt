package com.beldalix.boost

import android.content.Context

private suspend fun whenAppBootCompletedBodyAlt(context: Context, block: suspend () -> Unit) {
    context.moduleCenter().smartRunner.appBootCompleted.L()
    // Same order as whenAppBootCompletedBody: appBootCompleted.L() first, then the block.
    block()
}
