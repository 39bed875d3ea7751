/*
 * Returns a deferred action that blanks an existing draft in the shared drafts map; missing keys
 * are ignored.
 */
package com.beldalix.boost.msg

internal fun removeDraftBlock(key: String): () -> Unit {
    return {
        val draftsMap = GlobalMsgModel.drafts
        if (draftsMap.value?.containsKey(key) == true){
            val temporaryMap = mutableMapOf<String, String>()
            draftsMap.value?.let {
                temporaryMap.putAll(it)
            }
            // The key stays in the map, holding an empty string.
            temporaryMap[key] = ""
            draftsMap.value = temporaryMap
        }
    }
}
