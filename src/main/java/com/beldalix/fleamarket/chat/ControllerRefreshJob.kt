package com.beldalix.fleamarket.chat

/**
 * 控制器与话题数据收集任务
 */
internal class ControllerRefreshJob(
    private val fragment: AIChatFragment,
    private val controller: ChatControllerWrapper
) {
    suspend fun run() {
        val chatModel = fragment.chatModel!!
        val flow = chatModel.sessionObserver.msgFlow
        // Suspends until the flow completes or the coroutine is cancelled.
        // Each event (a question going out, an answer arriving) runs on the UI and shows the
        // newest message.
        flow.collect {
            chatModel.runOnUI { controller.setPosition(controller.getSize() - 1) }
        }
    }
}
