package com.beldalix.basics.net

import androidx.camera.core.impl.utils.executor.h_2
import kotlinx.coroutines.n_2

class PendingCall(
    val key: String
) {
    /**
     * Its value comes from h_2.c() and is fixed once the call is created.
     */
    val success: n_2 = h_2.c()
    /**
     * This is a var so it can be set after construction. It stays null until then.
     */
    var callback: MtopRsp? = null
}
