/*
 * Translates numeric message content-type codes into enum constants, falling back to UNKNOWN for
 * codes with no match.
 */
package com.beldalix.boost.msg

import kotlin.jvm.JvmStatic

enum class MsgContentTypeEnum(val contentTypeCode: Int) {
    UNKNOWN(-1),
    TEXT(1),
    IMAGE(2),
    MULTI_IMAGE(3),
    ITEM_CARD(20),
    SYSTEM_CARD(21),
    ITEM_PUBLISH_CARD(22),
    LOCATION(23),
    MARKDOWN(24),
    ITEM_BUY_CARD(25),
    COMPOSITE(100),
    SINGLE_BUTTON_CARD(26),
    DOUBLE_BUTTON_CARD(27),
    EVENT_CARD(28),
    TRADE_CARD(29),
    TIP(30),
    STEP_CARD(31),
    PRICE_CARD(32),
    WAITING_CARD(33),
    FEEDBACK_CARD(34),
    CPV_CARD(35),
    WARNING_CARD(36),
    COMMON_WARNING_CARD(41);

    /**
     * The lookup scans entries linearly on each call, so 100 resolves to COMPOSITE, while 99 or
     * any other unlisted code returns UNKNOWN.
     */
    companion object {

        /**
         * 根据消息内容类型码获取对应的枚举
         */
        @JvmStatic
        fun fromContentTypeCode(contentType: Int): MsgContentTypeEnum =
            entries.firstOrNull { it.contentTypeCode == contentType } ?: UNKNOWN
    }
}
