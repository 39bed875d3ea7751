/*
 * Steps the position back one, reading through delegate and writing through the wrapper.
 */
package com.beldalix.fleamarket.chat

/**
 * 控制器位置递减任务
 */
internal class ControllerDecrementJob(
    private val controller: ChatControllerWrapper
) {
    suspend fun run() {
        // 位置自减 1
        controller.setPosition(controller.delegate.getPosition() - 1)
    }
}
