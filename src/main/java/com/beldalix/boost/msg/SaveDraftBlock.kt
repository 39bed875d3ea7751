/*
 * Returns a deferred action that copies the drafts map, sets this key's text and stores the copy
 * back.
 */
package com.beldalix.boost.msg

internal fun saveDraftBlock(key: String, string: String): () -> Unit {
    return {
        val draftsMap = GlobalMsgModel.drafts
        val temporaryMap = mutableMapOf<String, String>()
        draftsMap.value?.let {
            temporaryMap.putAll(it)
        }
        temporaryMap[key] = string
        draftsMap.value = temporaryMap
    }
}
