/*
 * Turns the create-session response's JSON data into text for logging, and prints null when there
 * is no JSON data.
 */
package com.beldalix.boost.msg

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class CreateSessionLog(private val response: Sink) :
    () -> String {
    override fun invoke(): String = "response:${(response as MtopRsp).jsonData?.toJSONString()}"

}
