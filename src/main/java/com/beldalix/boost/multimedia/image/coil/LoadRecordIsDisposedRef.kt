/*
 * Bound property reference to isDisposed. get casts the target to IGFLoadManager.LoadRecord and
 * returns the Boolean boxed as Any.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.jvm.internal.PropertyReference0Impl

internal class LoadRecordIsDisposedRef(private val target: Any) : PropertyReference0Impl(
    target,
    IGFLoadManager.LoadRecord::class.java,
    "isDisposed",
    "isDisposed()Z",
    0
) {
    override fun get(): Any = (target as IGFLoadManager.LoadRecord).isDisposed
}
