package com.beldalix.basics.net

import com.beldalix.core.ibasics.IMtopRsp

/**
 * api is the api_version key; rsp must be an MtopRsp for the cast.
 */
internal class CroPunishedErrorLogger(private val api: String, private val rsp: IMtopRsp) : () -> String {
    override fun invoke(): String = "CRO_PUNISHED_ERROR, api:$api msg:${(rsp as MtopRsp).retMsg}"
}
