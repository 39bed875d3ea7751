package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase

internal suspend inline fun User.awaitPendingLogin(): FailureBase? {
    val self = this.loginDeferredRef.get()
    if (self == null) {
        // Null here only means no deferred was stored; the awaited path never returns null.
        return null
    }
    // Waits for the pending login to complete
    return self.await()
}
