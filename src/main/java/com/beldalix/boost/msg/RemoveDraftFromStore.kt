package com.beldalix.boost.msg

// Drafts are stored under "Draft-<sessionId>"
internal suspend fun removeDraftFromStore(key: String){
    GlobalMsgModel.store.remove("Draft-$key", String::class)
}
