/*
 * Links a BaseChatContainer's chat content and input views to each other at construction, after
 * casting them to their agent view types.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.util.AttributeSet
import com.beldalix.boost.widget.BaseChatContainer

class AgentChatContainer @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : BaseChatContainer(ctx, attrs, 0, 0) {

    /**
     * Each cast throws ClassCastException if the base class supplies views of other types.
     */
    init {
        (chatContent as AgentChatContentView).agentInputView = chatInput as AgentInputView
        (chatInput as AgentInputView).agentContent = chatContent as AgentChatContentView
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
