package com.beldalix.basics.net


/**
 * api is the api_version key.
 */
internal class CroPunishedErrorLogger(private val api: String, private val rsp: MtopRsp) : () -> String {
    override fun invoke(): String = "CRO_PUNISHED_ERROR, api:$api msg:${rsp.retMsg}"
}
