/*
 * Bound property reference to job. get casts the target to IGFLoadManager.LoadRecord and returns
 * its Deferred as Any.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.jvm.internal.PropertyReference0Impl

internal class LoadRecordJobRef(private val target: Any) : PropertyReference0Impl(
    target,
    IGFLoadManager.LoadRecord::class.java,
    "job",
    "getJob()Lkotlinx/coroutines/Deferred;",
    0
) {
    override fun get(): Any = (target as IGFLoadManager.LoadRecord).job
}
