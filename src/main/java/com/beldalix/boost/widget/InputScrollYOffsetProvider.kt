package com.beldalix.boost.widget

import androidx.lifecycle.Q_2

/**
 * 聊天框滚动 Y 轴偏移量
 * @property container BaseChatContainer 聊天容器
 */
internal class InputScrollYOffsetProvider(private val container: BaseChatContainer) : () -> Q_2<*> {

    /**
     * Evaluated on every call, so a replaced responder or offset is seen.
     */
    override fun invoke(): Q_2<*> = container.inputResponder.scrollOffsetY
}
