/*
 * Runs every pending action queued on the input view's image gallery in iteration order, then
 * empties the collection.
 */
package com.beldalix.fleamarket.agent

// 执行全部清理回调并清空集合
internal class ClearCancelHandlers(
    private val inputView: AgentInputView
) : () -> Unit {
    override fun invoke() {
        inputView.imageGallery.pendingActions.also { handlers ->
            for (mHandle in handlers) {
                mHandle.invoke()
            }
            // Clearing after the loop avoids changing the collection while it is being iterated,
            // and each action runs once.
            handlers.clear()
        }
    }
}
