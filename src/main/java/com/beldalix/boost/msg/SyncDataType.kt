/*
 * Gives each kind of sync data a fixed Int code: 1 for Message and 2 for MessageUpdate.
 */
package com.beldalix.boost.msg

enum class SyncDataType(
    val value: Int
) {
    Message(1),

    MessageUpdate(2)
}
