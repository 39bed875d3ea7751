/*
 * Turns a MainImageReadyEvent from an untyped callback into a call to the hub's AIModel ready with
 * the stored context. Any other value is ignored.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.MainImageReadyEvent

class MainImageReadyHandler(
    private val inEditModel:Boolean,
    private val model: MainPostModel,
    private val ctx:Context,
): (Any?) -> Unit {
    override fun invoke(it: Any?) {
        if (it is MainImageReadyEvent) {
            if (inEditModel) {
                // 编辑模式下不处理
            } else {
                // The always-true predicate accepts whatever AIModel the hub finds. A null hub or
                // no result skips ready.
                val aiModel = model.hub?.find(AIModel::class.java) { true }
                aiModel?.ready(ctx)
            }
        }
    }
}
