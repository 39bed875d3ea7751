/*
 * Lazily formats an onSendData log line from the data id and error code.
 */
package com.beldalix.basics.net

internal class SendDataMessage(
    private val dataId: String?,
    private val errorCode: Int
) : Function0<String> {

    override operator fun invoke(): String {
        return "onSendData: dataId:${dataId} errorCode:${errorCode}"
    }
}
