/*
 * Sets up a POST MTOP request for the preedit API. The edit item, plus an optional scene and
 * extras, is carried as one JSON string in sessionId.
 */
package com.beldalix.fleamarket.post.main

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.MtopRequestMethod
import com.beldalix.fleamarket.dto.EditItem

internal class PreeditRequestLambda(
    private val dto: EditItem,
    private val mainPostModel: MainPostModel
) : (MtopRequest2) -> Unit {

    override fun invoke(mtopRequest: MtopRequest2) {
        mtopRequest.apiName = "mtop.idle.global.item.post.info.preedit"
        mtopRequest.apiVersion = "1.0"
        mtopRequest.sessionId = JSON.toJSONString(
            buildMap<String, Any> {
                put("createDTO", dto)
                mainPostModel.scene?.let {
                    put("scene", it)
                }
                mainPostModel.extras?.let {
                    put("extras", it)
                }
            }
        )
        mtopRequest.needEcode = true
        mtopRequest.requestMethod = MtopRequestMethod.POST
    }
}
