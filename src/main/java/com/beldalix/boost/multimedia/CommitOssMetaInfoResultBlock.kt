/*
 * Configures a request that commits uploaded files: it casts the handler to MtopRequest2, which
 * throws for any other handler type, sets the API fields and packs files, storage and bizCode into
 * sessionId as JSON.
 */
package com.beldalix.boost.multimedia

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

/** Fills the mtop request that commits uploaded objects. */
internal class CommitOssMetaInfoResultBlock(
    private val files: List<OssFileMetaInfo>,
    private val ossMetaInfo: OssMataInfo,
    private val bizCode: String
) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        with(mtopRequest as MtopRequest2) {
            this.apiName = "mtop.idle.global.media.upload.commit.objects"
            this.apiVersion = "1.0"
            this.needEcode = true
            // objectKeys and storage are encoded to strings first, so the outer JSON carries them
            // as escaped string values, not as nested objects.
            this.sessionId = JSON.toJSONString(
                mapOf(
                    "objectKeys" to JSON.toJSONString(files),
                    "storage" to JSON.toJSONString(ossMetaInfo),
                    "bizCode" to bizCode
                )
            )
        }
    }
}
