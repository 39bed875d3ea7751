/*
 * Carries one synced data unit as nullable, mutable fields. timestamp defaults to the creation
 * time in milliseconds, msg holds a MessageDO, and data holds a String payload.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 同步的数据单元
 */
class SyncData: Navigation, Serializable {

    var cursor: Long? = null
    var userId: String? = null
    var channelId: String? = null
    var objectId: String? = null
    var timestamp: Long? = System.currentTimeMillis()
    var dataType: Int? = null
    var msg: MessageDO? = null
    var data: String? = null
    var needAck: Boolean? = null
}
