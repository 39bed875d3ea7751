/*
 * Sets the position to p1 + p2 - 1; for example, p1 10 and p2 3 give 12.
 */
package com.beldalix.fleamarket.chat

/**
 * 消息位置调整回调
 */
internal class PositionAdjuster(
    private val controller: ChatMessageList
) : Function2<Int, Int, Unit> {

    override fun invoke(p1: Int, p2: Int) {
        // 根据数量调整位置
        controller.setPosition(p1 + p2 - 1)
    }
}
