package com.beldalix.boost.widget


/**
 * 输入聊天框隐藏键盘接口
 * @property container BaseChatContainer 聊天容器
 */
internal class ChatInputHideKeyboardCallback(private val container: BaseChatContainer) : (Int) -> Unit {

    /**
     * The height plays no part.
     */
    override fun invoke(height: Int) {
        container.chatInputView.hideKeyboard()
    }
}
