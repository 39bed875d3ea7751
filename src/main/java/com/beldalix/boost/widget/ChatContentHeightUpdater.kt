/*
 * Resizes the chat container's views to a given height: the content container takes that height
 * less the chat input's height, and both list spacers take it whole.
 */
package com.beldalix.boost.widget

/**
 * 内容容器高度更新器
 * @property container BaseChatContainer 聊天容器
 */
internal class ChatContentHeightUpdater(private val container: BaseChatContainer) : (Int, Int) -> Unit {

    override fun invoke(previousHeight: Int, currentHeight: Int) {
        // For example, a current height of 800 with a chat input height of 120 gives the content
        // container 680.
        container.contentContainer.run {
            val layoutParams = layoutParams

            // 设置内容容器高度
            layoutParams.height = currentHeight - BaseChatContainer.getChatInputHeightOf(container)
            // Assigning the params back makes the view request a new layout.
            this.layoutParams = layoutParams
        }
        container.topSpacer.run {
            val layoutParams = layoutParams

            // 设置列表顶部空白部分高度
            layoutParams.height = currentHeight
            this.layoutParams = layoutParams
        }

        container.bottomSpacer.run {
            val layoutParams = layoutParams

            // 设置列表底部空白部分高度
            layoutParams.height = currentHeight
            this.layoutParams = layoutParams
        }
    }
}
