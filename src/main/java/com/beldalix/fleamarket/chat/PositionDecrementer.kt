/*
 * Steps the list position back one only when the result is exactly true. False and null leave it
 * unchanged.
 */
package com.beldalix.fleamarket.chat

/**
 * 消息位置递减回调
 */
internal class PositionDecrementer(
    private val controller: ChatMessageList
) : Function1<Boolean?, Unit> {

    override fun invoke(success: Boolean?) {
        // 如果操作成功则递减位置
        if (success == true) {
            controller.setPosition(controller.getPosition() - 1)
        }
    }
}
