/*
 * Exception whose message casts the response to MtopRsp to read its data and codes.
 */
package com.beldalix.core.ibasics

import com.beldalix.basics.net.MtopRsp

class MtopResponseErrorException(val response: Sink) : IllegalStateException(
    "Mtop respond with error: ${(response as MtopRsp).stringData}, rspCode: ${response.responseCode}, retCode:${response.retCode},retMsg: ${response.retMsg}"
)
