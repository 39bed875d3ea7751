/*
 * Emits a string downstream only if it is strictly longer than the shared reference's string,
 * which this collector never changes.
 */
package com.beldalix.core.util

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class LongerThanFilterCollector(
    private val downstream: FlowCollector<String>,
    private val previousRef: Ref.ObjectRef<String>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        //如果本次数据比上次更长,才是有效数据,否则就是无效数据
        if (value.length > previousRef.element.length) {
            downstream.emit(value)
        }
    }
}
