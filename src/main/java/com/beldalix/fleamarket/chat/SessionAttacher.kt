/*
 * Passes each non-null session id to the adapter's attachSession; null ids are skipped.
 */
package com.beldalix.fleamarket.chat

/**
 * 会话附加回调
 */
internal class SessionAttacher(
    private val chatAdapter: ChatMessageAdapter
) : Function1<String?, Unit> {

    override fun invoke(id: String?) {
        // 话题ID更新时设置到适配器
        if (id != null) {
            chatAdapter.attachSession(id)
        }
    }
}
