/*
 * Message and network-result helpers: one sets or clears a sync-type entry in a message's
 * extensions, one turns a failed result into an exception, and one tests a message's content type.
 */
package app.util

import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink

/**
 * Both branches assign a new LinkedHashMap rather than editing the old one. A null num drops the
 * key; 3 stores "3".
 */
fun setExtraSyncType(messageDO: MessageDO, num: Int?) {
    if (num == null) {
        val extensions = messageDO.extensions
        if (extensions != null) {
            val hashMap = LinkedHashMap<String, String>()
            for (entry in extensions.entries) {
                if (entry.key != ("_client_use_extra_sync_type_")) {
                    hashMap[entry.key] = entry.value
                }
            }

            messageDO.extensions = hashMap
        }
    } else {
        val linkedHashMap = LinkedHashMap<String, String>()
        val extensions = messageDO.extensions
        if (extensions != null) {
            linkedHashMap.putAll(extensions)
        }

        linkedHashMap["_client_use_extra_sync_type_"] = num.toString()
        messageDO.extensions = linkedHashMap
    }
}

/**
 * Only Fail and SystemError throw; a sink that isn't an MtopRsp fails the cast.
 */
fun checkMtopResult(sink: Sink) {
    if ((sink as MtopRsp).result == MtopResult.Fail || sink.result == MtopResult.SystemError) {
        throw MtopResponseErrorException(sink)
    }
}

fun MessageDO.isContentType(contentType: MsgContentTypeEnum): kotlin.Boolean {
    return content?.contentTypeEnum == contentType
}
