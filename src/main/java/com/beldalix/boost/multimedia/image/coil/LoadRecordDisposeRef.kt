/*
 * Bound no-argument reference to dispose on a load record. The target must be an
 * IGFLoadManager.LoadRecord, or invoke fails with a ClassCastException.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoadRecordDisposeRef(private val target: Any) : FunctionReferenceImpl(
    0,
    target,
    IGFLoadManager.LoadRecord::class.java,
    "dispose",
    "dispose()V",
    0
), () -> Unit {
    override fun invoke() = (target as IGFLoadManager.LoadRecord).dispose()
}
