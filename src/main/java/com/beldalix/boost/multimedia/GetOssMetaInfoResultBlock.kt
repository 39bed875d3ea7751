/*
 * Configures a request that asks for object keys for the files: the handler is cast to
 * MtopRequest2, the API fields are set, and the file list and bizCode go into sessionId.
 */
package com.beldalix.boost.multimedia

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

/** Fills the mtop request that generates object keys for the files. */
internal class GetOssMetaInfoResultBlock(private val files: List<OssFileMetaInfo>, private val bizCode: String) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        with(mtopRequest as MtopRequest2) {
            this.apiName = "mtop.idle.global.media.upload.objectkey.generate"
            this.apiVersion = "1.0"
            this.needEcode = true
            // files is encoded to a JSON string first, so the outer JSON holds it as a string
            // value beside bizCode.
            this.sessionId = JSON.toJSONString(
                mapOf(
                    "files" to JSON.toJSONString(files),
                    "bizCode" to bizCode
                )
            )
        }
    }
}
