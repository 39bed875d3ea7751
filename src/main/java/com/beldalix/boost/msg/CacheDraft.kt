/*
 * Adds a session's draft to the shared drafts map by publishing an enlarged copy of that map. A
 * session that already has a draft keeps it unchanged.
 */
package com.beldalix.boost.msg

suspend fun cacheDraft(sessionId: String, draft: String) {
  if (GlobalMsgModel.drafts.value?.containsKey(sessionId) != true) {
    val map = mutableMapOf<String, String>()
    GlobalMsgModel.drafts.value?.let { map.putAll(it) }
    map[sessionId] = draft
    GlobalMsgModel.drafts.value = map
  }
}
