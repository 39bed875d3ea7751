package com.beldalix.basics.net

import kotlinx.coroutines.CompletableDeferred

class PendingCall(
    val key: String
) {
    /**
     * Completed with whether the call succeeded; fixed once the call is created.
     */
    val result = CompletableDeferred<Boolean>()
    /**
     * This is a var so it can be set after construction. It stays null until then.
     */
    var callback: MtopRsp? = null
}
