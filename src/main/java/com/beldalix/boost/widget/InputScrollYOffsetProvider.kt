package com.beldalix.boost.widget

import androidx.lifecycle.MutableLiveData

/**
 * 聊天框滚动 Y 轴偏移量
 * @property container BaseChatContainer 聊天容器
 */
internal class InputScrollYOffsetProvider(private val container: BaseChatContainer) : () -> MutableLiveData<*> {

    /**
     * Evaluated on every call, so a replaced responder or offset is seen.
     */
    override fun invoke(): MutableLiveData<*> = container.inputResponder.scrollOffsetY
}
