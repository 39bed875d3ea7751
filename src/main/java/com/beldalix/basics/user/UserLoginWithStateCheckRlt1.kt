package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase
import kotlinx.coroutines.n_2
import kotlinx.coroutines.o_2

internal suspend inline fun User.loginWithStateCheckRlt1(): FailureBase? {
    val self = this.loginDeferredRef.get() as n_2?
    if (self == null) {
        // Null here only means no deferred was stored; the awaited path never returns null.
        return null
    }
    // Waits for the pending login to complete
    return (self as o_2).L() as FailureBase
}
