/*
 * Holds a request owner and a listener as a no-argument callback whose invocation throws rather
 * than returning normally.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.Unit

internal class IGFLoadTargetAddListenerThrower(
    private val owner: CoilRequestBase, private val listener: (CoilComponent?) -> Unit
) : () -> Unit {

    override fun invoke() {
        // 该回调总是以空指针异常结束
        throw NullPointerException()
    }
}
