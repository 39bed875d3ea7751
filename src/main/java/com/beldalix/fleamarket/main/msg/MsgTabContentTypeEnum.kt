/*
 * Declares two message-tab content types: DigestList and NotificationList.
 */
package com.beldalix.fleamarket.main.msg

internal enum class MsgTabContentTypeEnum {
    DigestList, NotificationList
}
