/*
 * Passes a scanned string to each handler in order until one handles it.
 */
package com.beldalix.fleamarket.common.scan

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter

suspend fun ScanModel.processResult(act: AppCompatActivity, result: String) {
    for (handler in handlers) {
        // Data a handler returns becomes the activity result, then the activity finishes.
        val handled = handler.handle(act, result, { runInScope(it) }) { returnData ->
            act.moduleCenter.resultHandler().setResult(act, returnData)
            act.finish()
        }
        if (handled) break   // 命中即停止
    }
}
