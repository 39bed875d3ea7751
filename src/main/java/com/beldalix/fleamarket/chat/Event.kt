/*
 * Holds one event's id, text fields, location, start and end times and link, all nullable and
 * unset until assigned.
 */
package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class Event(data: JSONObject? = null): ItemLike(data), Serializable {

    var id: Long? = null
    var title: String? = null
    var content: String? = null
    var desc: String? = null
    var location: String? = null
    var endTime: Long? = null
    var startTime: Long? = null
    var jumpUrl: String? = null

    companion object
}
