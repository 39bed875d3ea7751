/*
 * Holds the keys as compile-time constants, which Kotlin inlines at every use site.
 */
package com.beldalix.fleamarket.main.pool

/** Keys of the pool feeds' tracking parameters. */
object GlobalConst {
    const val KEY_POND_ID = "pondId"
    const val KEY_TAB_ID = "tabId"
    const val KEY_EVENT_ID = "eventId"
    const val KEY_EVENT_NAME = "eventName"
    const val KEY_EVENT_STATUS = "eventStatus"
    const val KEY_EVENT_OWNER_ID = "eventOwnerId"
    const val KEY_EVENT_IS_MEMBER = "eventIsMember"
    const val KEY_EVENT_IS_RECOMMEND = "eventIsRecommend"
}
