package com.beldalix.boost.widget

import com.beldalix.fleamarket.agent.InputView

/**
 * 输入聊天框隐藏键盘接口
 * @property container BaseChatContainer 聊天容器
 */
internal class ChatInputHideKeyboardCallback(private val container: BaseChatContainer) : (Int) -> Unit {

    /**
     * The height plays no part. chatInput must be an InputView, or the cast throws.
     */
    override fun invoke(height: Int) {
        (container.chatInput as InputView).hideKeyboard()
    }
}
