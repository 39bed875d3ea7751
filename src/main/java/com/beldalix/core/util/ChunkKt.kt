package com.beldalix.core.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlin.jvm.internal.Ref

/**
 * 只让比上次结果更长的数据通过,并交给 [chunkProcessor] 分段
 */
fun Flow<String>.stableChunk(chunkProcessor: (before: String, current: String) -> String) : Flow<String> {
    val modifier = Ref.ObjectRef<String>()
    // Starts empty so any non-empty first value counts as longer.
    modifier.element = ""
    val delayMillis = 50L
    //只保留比上次结果更长的数据
    val longer = flow { this@stableChunk.collect(LongerThanFilterCollector(this, modifier)) }
    val chunked = longer.transformLatest { current: String ->
        delay(delayMillis)
        // Stores what the processor returned, not the raw value, so a rejected chunk keeps the old
        // result for later comparisons.
        modifier.element = chunkProcessor(modifier.element, current)
        emit(modifier.element)
    }
    return chunked.distinctUntilChanged()
}

/**
 * 默认的分段处理器
 */
fun useDefaultChunkProcessor(
    minLength: Int,
): (before: String, current: String) -> String {
    // A value ending in any of these characters is rejected, unless it ends in the whole string: the stream's end mark.
    val dirtyChars = "~`@#alj,.<>*_)*!^&(&R*&(&$"

    return { before, current ->
        val lastChar = current.lastOrNull()

        when {
            //空数据或长度不足,保留上一次的结果
            lastChar == null || current.length < minLength -> before
            //过滤脏数据
            lastChar in dirtyChars && !current.endsWith(dirtyChars) -> before

            else -> current
        }
    }
}
