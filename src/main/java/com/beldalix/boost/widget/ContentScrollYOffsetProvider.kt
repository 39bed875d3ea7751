package com.beldalix.boost.widget

import androidx.lifecycle.MutableLiveData

/**
 * 列表滚动 Y 轴偏移量
 * @property container BaseChatContainer 聊天容器
 */
internal class ContentScrollYOffsetProvider(private val container: BaseChatContainer) : () -> MutableLiveData<*> {

    /**
     * Evaluated on every call, so a replaced responder or offset is seen.
     */
    override fun invoke(): MutableLiveData<*> = container.contentResponder.scrollOffsetY
}
