/*
 * Sets both chat dividers, the one above the content and the one below it, to the current height
 * passed in.
 */
package com.beldalix.boost.widget

/**
 * 分隔线高度更新器
 * @property container BaseChatContainer 聊天容器
 */
internal class ChatDividerHeightUpdater(private val container: BaseChatContainer) : (Int, Int) -> Unit {

    override fun invoke(previousHeight: Int, currentHeight: Int) {
        container.contentDivider.run {
            val layoutParams = layoutParams

            // 设置内容上分隔线高度
            layoutParams.height = currentHeight
            // Assigning the params back makes the view lay out again at the new height.
            this.layoutParams = layoutParams
        }

        container.inputDivider.run {
            val layoutParams = layoutParams

            // 设置内容下分隔线高度
            layoutParams.height = currentHeight
            this.layoutParams = layoutParams
        }
    }
}
