package com.beldalix.boost.msg

// Drafts are stored under "Draft-<sessionId>"
internal suspend fun saveDraftFromStore(key: String, string: String) {
    GlobalMsgModel.store.save("Draft-$key", string)
}
